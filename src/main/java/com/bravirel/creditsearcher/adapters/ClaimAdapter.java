/*
 * Lists credit items that can be claimed, showing company, card image, address, distance from the
 * stored user location, job type and a new marker. A tap on an unclaimed row's button or area
 * starts a single ClaimTask, which after a successful claim calls updateClaimed to redraw that row
 * with its new claimed value.
 */
package com.bravirel.creditsearcher.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;
import com.bravirel.commons.utils.GeoUtils;
import com.bravirel.creditsearcher.R;

import java.util.Iterator;
import java.util.List;

@Deprecated
public class ClaimAdapter extends BaseImageListAdapter {
	Activity activity;
	private AsyncTask claimTask;

	public ClaimAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Clearing the flag on every item makes getView hide the marker for all rows the next time
	 * they are drawn; the view is not notified here.
	 */
	public void clearNewMarkers() {
		// avoid showing new marker the next time
		for (CreditItem item : (List<CreditItem>) items) {
			item.setNew(false);
		}
	}

	/**
	 * Only the first item with a matching apply id is updated and redrawn; with no match nothing
	 * changes.
	 */
	public void updateClaimed(String applyId, int claimed) {
		for (CreditItem item : (List<CreditItem>) items) {
			if (item.getApplyId().equals(applyId)) {
				item.setClaimed(claimed);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Removes only the first match and, unlike updateClaimed, does not call notifyDataSetChanged.
	 */
	public void removeItemById(String applyId) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			CreditItem item = (CreditItem) it.next();
			if (item.getApplyId().equals(applyId)) {
				it.remove();
				break;
			}
		}
	}

	/**
	 * Lat and lon are stored as strings; Double.parseDouble throws NumberFormatException on text
	 * that is not a number and NullPointerException on null. The item's point goes first and the
	 * stored user location second.
	 */
	private double computeDistance(CreditItem item) {
		double lat = Double.parseDouble(item.getLat());
		double lon = Double.parseDouble(item.getLon());

		return GeoUtils.haversineDistance(lat, lon,
				AppPreferences.getLat(context),
				AppPreferences.getLon(context));
	}

	/**
	 * Runs only when the user is logged in and no claim task is running, so a second tap during a
	 * claim is ignored.
	 */
	void startClaimTask(String applyId) {
		if (AppUtils.isLoggedIn(context, false)
				&& !AppUtils.isTaskRunning(claimTask)) {
			claimTask = new ClaimTask(this).execute(new String[]{applyId});
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grab_item, parent, false);
		}

		TextView tvCompany = (TextView) convertView
				.findViewById(R.id.credit_item_company);
		ImageView ivCardImage = (ImageView) convertView
				.findViewById(R.id.grab_item_card_image);
		TextView tvName = (TextView) convertView
				.findViewById(R.id.credit_item_card_name);
		TextView tvLocation = (TextView) convertView
				.findViewById(R.id.grab_item_job_addr);
		TextView tvDistance = (TextView) convertView
				.findViewById(R.id.grab_item_distance);
		TextView tvJobType = (TextView) convertView
				.findViewById(R.id.grab_item_job_type);
		Button btnClaim = (Button) convertView.findViewById(R.id.grab_item_claim_button);
		View vClaimArea = convertView.findViewById(R.id.grab_item_claim_layout);
		ImageView ivNew = (ImageView) convertView.findViewById(R.id.grab_item_new);

		CreditItem item = (CreditItem) getItem(position);
		loadImage(ivCardImage, item.getCard_img(),
				R.drawable.card_image_placeholder);
		tvCompany.setText(item.getName());
		tvName.setText(item.getCardName());
		tvLocation.setText(item.getJob_addr());
		tvDistance.setText(AppUtils.formatDistance(computeDistance(item)));
		tvJobType.setText(item.getJob_type());
		// GONE, not INVISIBLE, so a hidden marker takes no space in the row.
		ivNew.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);

		// Claimed 0 makes both the button and the area claim the item. 2 (mine) and 1 (another's) disable
		// both, with "by me" or "by other" styling. Any other value keeps the recycled row's previous state.
		if (item.getClaimed() == 0) {
			btnClaim.setBackgroundResource(R.drawable.grab_button_selector);
			btnClaim.setText(R.string.claim_button);

			// One listener object serves both the button and the area around it, and each claims
			// this row's apply id.
			ClaimClickListener listener = new ClaimClickListener(this, item);
			vClaimArea.setOnClickListener(listener);
			btnClaim.setOnClickListener(listener);
			vClaimArea.setClickable(true);
			btnClaim.setClickable(true);
		} else if (item.getClaimed() == 2) {
			btnClaim.setBackgroundResource(R.drawable.grab_button_layer_bottom);
			btnClaim.setText(R.string.claim_by_me);
			btnClaim.setClickable(false);
			vClaimArea.setClickable(false);
		} else if (item.getClaimed() == 1) {
			btnClaim.setBackgroundResource(R.drawable.grab_button_layer_gray);
			btnClaim.setText(R.string.claim_by_other);
			btnClaim.setClickable(false);
			vClaimArea.setClickable(false);
		}

		return convertView;
	}

	@Override
	public String getCacheKey(Object object) {
		return getCardImage((CreditItem) object);
	}

	public String getCardImage(CreditItem item) {
		return item.getCard_img();
	}
}
