/*
 * Lists credit items that all share one apply status, showing company, card name, region, logo and
 * last feedback time. A tap on a row's status text goes to FeedbackClickListener, which stores the
 * tapped item in selectedItem for later reading through getSelectedItem.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.creditsearcher.R;

import java.util.Iterator;

public class CreditItemAdapter extends BaseImageListAdapter {

	/**
	 * Fixed for the adapter's lifetime, so every row shows this status's text.
	 */
	private ApplyStatus status;
	/**
	 * Package-visible so FeedbackClickListener can set it before opening its dialog; it stays null
	 * until a status is tapped.
	 */
	CreditItem selectedItem;

	public CreditItemAdapter(Context context, ApplyStatus status) {
		super(context);
		this.status = status;
	}

	public CreditItem getSelectedItem() {
		return selectedItem;
	}

	@Override
	public String getCacheKey(Object object) {
		return getStatusText((CreditItem) object);
	}

	public String getStatusText(CreditItem creditItem) {
		return null;
	}

	/**
	 * A null or empty id returns false. Only the first match is removed, and the view is notified
	 * only when an item is removed.
	 */
	public boolean removeItemById(String applyId) {
		if (!TextUtils.isEmpty(applyId)) {
			for (Iterator it = items.iterator(); it.hasNext();) {
				CreditItem c = (CreditItem) it.next();
				if (applyId.equals(c.getApplyId())) {
					it.remove();
					notifyDataSetChanged();
					return true;
				}
			}
		}
		return false;
	}

	public boolean removeItem(CreditItem creditItem) {
		// Matching uses CreditItem.equals and removes only the first equal item.
		boolean result = items.remove(creditItem);
		if (result)
			notifyDataSetChanged();
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.credit_item, parent, false);
		}

		TextView tvCompany = (TextView) convertView
				.findViewById(R.id.credit_item_company);
		ImageView ivCardImage = (ImageView) convertView
				.findViewById(R.id.credit_item_card_image);
		TextView tvName = (TextView) convertView
				.findViewById(R.id.credit_item_card_name);
		TextView tvRegion = (TextView) convertView
				.findViewById(R.id.grab_item_job_addr);
		TextView tvFeedback = (TextView) convertView
				.findViewById(R.id.credit_item_feedback);
		TextView tvApplyStatus = (TextView) convertView
				.findViewById(R.id.credit_item_status);

		CreditItem itemAtPosition = (CreditItem) getItem(position);
		tvCompany.setText(itemAtPosition.getName());
		tvName.setText(itemAtPosition.getCardName());

		// City and district are combined by FormatUtils into a single region line.
		String region = FormatUtils.formatRegion(itemAtPosition.getJobCity(),
				itemAtPosition.getJobDist());
		tvRegion.setText(region);

		loadImage(ivCardImage, itemAtPosition.getLogoUrl(),
				R.drawable.credit_item_card_placeholder);

		tvFeedback.setText(FormatUtils.formatDateTime(itemAtPosition
				.getLastFeedback()));
		tvApplyStatus.setText(status.str);
		tvApplyStatus.setOnClickListener(new FeedbackClickListener(this,
				itemAtPosition));

		return convertView;
	}
}
