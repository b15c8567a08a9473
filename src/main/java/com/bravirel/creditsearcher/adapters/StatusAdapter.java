/*
 * Lists the apply statuses offered for selection, showing each status's text in a one-line row.
 */
package com.bravirel.creditsearcher.adapters;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.commons.constants.ApplyStatus;

import java.util.Arrays;

public class StatusAdapter extends BaseListAdapter {

	public StatusAdapter(Fragment f) {
		super(f);
		// Items are filled once here and never reloaded, and the context used by getView comes
		// from the fragment's activity.
		addAll(Arrays.asList(ApplyStatus.getStatusesForSelection()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}

		TextView t = (TextView) convertView.findViewById(android.R.id.text1);

		ApplyStatus status = (ApplyStatus) getItem(position);
		t.setText(status.str);

		return convertView;
	}
}
