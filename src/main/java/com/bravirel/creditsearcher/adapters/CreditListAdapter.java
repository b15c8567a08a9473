/*
 * Shows credit applications that can be claimed, with logo, region, distance from the stored
 * location, apply date and a claim button. The button reflects the claimed state and the fee. The
 * image helpers and logo prefetch come from BaseImageListAdapter through getLogoUrl. Tapping a
 * claimable button goes through CreditItemClickListener, and requestCustomer sends the claim
 * request on the API bus.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.api.ClaimRequest;
import com.bravirel.commons.debug.DebugLog;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.commons.utils.GeoUtils;
import com.bravirel.creditsearcher.LoginActivity;
import com.bravirel.creditsearcher.R;

import java.util.Iterator;
import java.util.List;

public class CreditListAdapter extends BaseImageListAdapter {
	private int finishedColor;
	private int disabledColor;

	public CreditListAdapter(Fragment fragment) {
		super(fragment);
		Resources res = context.getResources();
		finishedColor = res.getColor(R.color.claim_bg_finished);
		disabledColor = res.getColor(R.color.claim_bg_disabled);
	}

	/**
	 * Item latitude and longitude are strings that Double.parseDouble must accept; null or
	 * non-numeric values throw during getView.
	 */
	private double distanceTo(CreditItem item) {
		return GeoUtils.haversineDistance(
				Double.parseDouble(item.getLat()),
				Double.parseDouble(item.getLon()), AppPreferences.getLat(context),
				AppPreferences.getLon(context));
	}

	public String getLogoUrl(CreditItem item) {
		return item.getLogoUrl();
	}

	/**
	 * The raw base class calls this Object overload, so the cast routes prefetching to the item's
	 * logo URL.
	 */
	@Override
	public String getLogoUrl(Object item) {
		return getLogoUrl((CreditItem) item);
	}

	/**
	 * Only clears the flags; the list is not notified.
	 */
	public void clearNewFlags() {
		for (CreditItem item : (List<CreditItem>) items) {
			item.setNew(false);
		}
	}

	/**
	 * Every item needs a non-null apply id, because equals is called on it. Only the first match
	 * is removed, without notifying the list.
	 */
	public void removeByApplyId(String applyId) {
		Iterator<CreditItem> iter = items.iterator();
		while (iter.hasNext()) {
			if (iter.next().getApplyId().equals(applyId)) {
				iter.remove();
				break;
			}
		}
	}

	public void updateClaimed(String applyId, int claimed) {
		for (CreditItem item : (List<CreditItem>) items) {
			if (item.getApplyId().equals(applyId)) {
				item.setClaimed(claimed);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.credit_list_item, parent, false);
		}

		TextView name = (TextView) convertView.findViewById(R.id.adapter_name);
		ImageView logo = (ImageView) convertView.findViewById(R.id.iv_claim_logo);
		TextView cardName = (TextView) convertView
				.findViewById(R.id.adapter_credit_name);
		TextView region = (TextView) convertView.findViewById(R.id.adapter_city);
		TextView date = (TextView) convertView.findViewById(R.id.adapter_apply_date);
		ImageView icon = (ImageView) convertView.findViewById(R.id.claim_pay_icon);
		View button = convertView.findViewById(R.id.claim_pay);
		TextView text = (TextView) convertView.findViewById(R.id.claim_pay_text);
		TextView distance = (TextView) convertView
				.findViewById(R.id.claim_distance);
		CreditItem item = (CreditItem) getItem(position);

		loadImage(logo, item.getLogoUrl(), R.drawable.finance_default_icon);
		name.setText(item.getName());
		cardName.setText(item.getCardName());
		region.setText(FormatUtils.formatRegion(item.getJobCity(), item.getJobDist()));
		distance.setText(AppUtils.formatDistance(distanceTo(item)));
		date.setText(FormatUtils.formatSlashDate(item.getApplyTime()));

		// Claimed 0 is claimable, with a free or priced variant. 1 is in progress and 2 is
		// finished, and both are unclickable. A pay of 5 shows "5" followed by the claim_pay
		// string. Any other claimed value leaves the button as the recycled row had it.
		if (item.getClaimed() == 0) {
			if (item.getPay() == 0) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.claim_free_icon);
				button.setBackgroundResource(R.drawable.selector_claim_free_bg);
				text.setText(R.string.claim_free);
				button.setClickable(true);
			} else {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.claim_pay_icon);
				button.setBackgroundResource(R.drawable.selector_claim_pay_bg);
				text.setText(item.getPay() + context.getString(R.string.claim_pay));
				button.setClickable(true);
			}
			button.setOnClickListener(new CreditItemClickListener(this, item));
		} else if (item.getClaimed() == 1) {
			if (item.getPay() == 0) {
				icon.setVisibility(View.GONE);
				button.setBackgroundColor(disabledColor);
				text.setText(R.string.claim_in_progress);
				button.setClickable(false);
			} else {
				icon.setVisibility(View.GONE);
				button.setBackgroundColor(disabledColor);
				text.setText(item.getPay() + context.getString(R.string.claim_paying));
				button.setClickable(false);
			}
		} else if (item.getClaimed() == 2) {
			if (item.getPay() == 0) {
				icon.setVisibility(View.GONE);
				button.setBackgroundColor(finishedColor);
				text.setText(R.string.claim_finished);
				button.setClickable(false);
			} else {
				icon.setVisibility(View.GONE);
				button.setBackgroundColor(disabledColor);
				text.setText(item.getPay() + context.getString(R.string.claim_paid));
				button.setClickable(false);
			}
		}

		return convertView;
	}

	/**
	 * Needs a non-null apply id. A user who is not logged in is sent to LoginActivity through
	 * the context, and no claim request is sent. Nothing is returned; the request is only executed
	 * under its tag.
	 */
	void requestCustomer(String applyId) {
		if (applyId == null) {
			logger.traceVerbose("apply id is null!");
			Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
		} else {
			if (!AppUtils.isUserLoggedIn(context)) {
				Toast.makeText(context, "请您先登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			} else {
				DebugLog.info("===================================================");
				AppUtils.createApiBus(context)
						.setTag("credit list get customer")
						.setRequest(new ClaimRequest(applyId))
						.execute();
			}
		}
	}
}
