/*
 * Shows each Map.Entry of label to Boolean as a checkbox row and writes each change back into that
 * entry, then saves the checked labels to shared preferences. A tap on the row or on the box
 * changes the entry through the listeners bound in getView.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravirel.creditsearcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckboxMapAdapter extends BaseListAdapter {

	public CheckboxMapAdapter(Context context) {
		super(context);
	}

	public List getCheckedKeys() {
		List checked = new ArrayList();
		// Items must be Map.Entry<String, Boolean>; a null value fails on unboxing.
		for (Map.Entry<String, Boolean> e : (List<Map.Entry<String, Boolean>>) items) {
			if (e.getValue()) {
				checked.add(e.getKey());
			}
		}

		return checked;
	}

	/**
	 * Stores the checked keys, comma separated, as the followed areas.
	 */
	public void save() {
		// With keys A and C checked this stores "A,C"; with none checked it stores an empty
		// string.
		context.getSharedPreferences("credit_searcher", Context.MODE_PRIVATE).edit()
				.putString("follow_areas", TextUtils.join(",", getCheckedKeys())).commit();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.checkbox_list_item, parent, false);
		}

		TextView tvItem = (TextView) convertView
				.findViewById(R.id.text_section_title);
		CheckBox cbItem = (CheckBox) convertView
				.findViewById(R.id.checkbox_list_item_select);
		Map.Entry item = (Map.Entry) getItem(position);

		// The new listener is set before setChecked so that, on a recycled row, the old listener
		// does not write this row's state into the previous row's entry.
		cbItem.setOnCheckedChangeListener(new CheckedChangeListener(this, item));
		convertView.setOnClickListener(new RowCheckClickListener(this, cbItem));

		tvItem.setText((CharSequence) item.getKey());
		cbItem.setChecked((Boolean) item.getValue());

		return convertView;
	}
}
