/*
 * Lists recharge records in reusable rows that cache their views in a RechargeViewHolder. A record
 * with an apply id gets an enabled row and a visible icon; one without gets a disabled row and a
 * hidden icon.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.models.RechargeRecord;
import com.bravirel.creditsearcher.R;

import java.util.List;

public class RechargeRecordAdapter extends ImageListAdapter {

	public RechargeRecordAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		RechargeViewHolder holder;

		if (rowView == null) {
			// The holder is created only with a new row; recycled rows reuse the holder stored in
			// their tag.
			rowView = inflater.inflate(R.layout.recharge_record_item, null);
			holder = new RechargeViewHolder();
			holder.title = (TextView) rowView.findViewById(R.id.recharge_item);
			holder.icon = (ImageView)rowView.findViewById(R.id.recharge_icon);
			rowView.setTag(holder);
		} else {
			holder = (RechargeViewHolder) rowView.getTag();
		}

		RechargeRecord record = (RechargeRecord) items.get(position);
		if (record != null) {
			// Title and amount are joined with no separator: title "A" and amount 100 show "A100".
			holder.title.setText(record.getTitle() + record.getAmount());
			// Null and empty apply ids are treated alike. A null record skips binding, so the row
			// keeps its recycled content.
			if(record.getApply_id() == null || record.getApply_id().equals("")){
				rowView.setEnabled(false);
				holder.icon.setVisibility(View.GONE);
			}else{
				rowView.setEnabled(true);
				holder.icon.setVisibility(View.VISIBLE);
			}
		}

		return rowView;
	}

}
