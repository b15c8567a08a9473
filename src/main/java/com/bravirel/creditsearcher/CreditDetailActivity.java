/*
 * Shows one application from the CreditItem in the intent and lets the user claim it and change
 * its order status, each through a task started here. A status change takes several steps: the
 * popup entry reaches onItemSelected, which stores pendingStatus and shows a confirm dialog whose
 * StatusConfirmClickListener then calls changeStatus. creditItem is the shared state, and
 * refreshViews, updateStatusText and markCurrentStatus all redraw from it. Dialog ids 1 and 6 are
 * built on demand in onCreateDialog.
 */
package com.bravirel.creditsearcher;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.DialogUtils;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.commons.utils.GeoUtils;
import com.bravirel.commons.views.DropdownItem;
import com.bravirel.commons.views.DropdownPopup;
import com.bravirel.commons.views.OnItemSelectListener;
import com.bravirel.creditsearcher.functions.DropDownBar;

/**
 * The old detail screen of one application: claim it, text the customer and set the order status.
 */
@Deprecated
public class CreditDetailActivity extends Activity implements OnItemSelectListener {
	CreditItem creditItem;
	AppLogger logger = AppLogger.getLogger(getClass());
	/** The status picked in the popup, applied once the user confirms. */
	int pendingStatus;
	/**
	 * markCurrentStatus calls notifyDataChanged on this popup, so it must be set before that
	 * method runs.
	 */
	DropdownPopup dropdownPopup;
	/** Status popup entries by status id. */
	SparseArray<DropdownItem> dropdownItems = new SparseArray<DropdownItem>();

	/**
	 * Each call builds a new CheckOrderTask, so repeated calls start separate tasks rather than
	 * being merged.
	 */
	final void checkOrder(int mode) {
		new CheckOrderTask(this, mode).execute(new Void[0]);
	}

	/**
	 * StatusConfirmClickListener calls this with pendingStatus once the confirm dialog is clicked.
	 */
	final void changeStatus(int status) {
		new SetStatusTask(this, status).execute(new Void[0]);
	}

	/** Claims the application. */
	final void claimCredit(String applyId) {
		new ClaimCreditTask(this).execute(new String[] { applyId });
	}

	/** Marks the item's current status in the popup. */
	final void markCurrentStatus() {
		for (int i = 0; i < dropdownItems.size(); i++) {
			// Exactly one entry ends up selected, the one whose key equals the item's status; if
			// no key matches, none is selected. Example: status 3 with keys 1 to 5 selects only
			// key 3.
			dropdownItems.valueAt(i).setSelected(dropdownItems.keyAt(i) == creditItem.getStatus());
		}
		dropdownPopup.notifyDataChanged();
	}

	/**
	 * Reads the status from creditItem on every call, so it must run again after creditItem
	 * changes to keep the label current.
	 */
	final void updateStatusText() {
		((TextView) findViewById(R.id.status_text)).setText(ApplyStatus.findStatusById(creditItem.getStatus()).str);
	}

	/** Contact, claim time and status show only for an item claimed by me (2); the claim button only for a free one (0). */
	final void refreshViews() {
		((TextView) findViewById(R.id.name)).setText(creditItem.getName());
		((TextView) findViewById(R.id.card_name)).setText(creditItem.getCardName());
		((TextView) findViewById(R.id.time)).setText(FormatUtils.formatDateTime(creditItem.getApplyTime()));
		((TextView) findViewById(R.id.job_addr)).setText(creditItem.getJob_addr());
		((TextView) findViewById(R.id.distance)).setText(AppUtils.formatDistance(GeoUtils.haversineDistance(Double.parseDouble(creditItem.getLat()),
				Double.parseDouble(creditItem.getLon()), AppPreferences.getLat(this), AppPreferences.getLon(this))));
		// Details are joined one per line; when they are null, the details view keeps whatever
		// text it already had.
		if (creditItem.getDetails() != null) ((TextView) findViewById(R.id.details)).setText(TextUtils.join("\n", creditItem.getDetails()));
		// Any claimed value other than 0 and 2 hides the contact panel and shows the claim button
		// disabled.
		boolean mine = creditItem.getClaimed() == 2;
		findViewById(R.id.contact_panel).setVisibility(mine ? View.VISIBLE : View.GONE);
		findViewById(R.id.claim_time).setVisibility(mine ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.claim_time)).setText(getString(R.string.claimed_at, FormatUtils.formatChineseDateTime(creditItem.getClaim_time())));
		findViewById(R.id.action_btn).setVisibility(mine ? View.GONE : View.VISIBLE);
		findViewById(R.id.action_btn).setEnabled(creditItem.getClaimed() == 0);
		updateStatusText();
	}

	@Override
	public void onItemSelected(DropdownPopup popup, DropdownItem item) {
		// The picked id is only stored here; changeStatus runs later from the confirm dialog's
		// listener.
		pendingStatus = item.getItemId();
		popup.dismiss();
		DialogUtils.createConfirmDialog(this, R.string.old_detail_status, R.string.old_detail_confirm_status, new StatusConfirmClickListener(this)).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DropDownBar bar = DropDownBar.create(this);
		// The layout is inflated through the DropDownBar, and every findViewById below depends on
		// this having run first.
		setContentView(bar.inflateContent(R.layout.activity_credit_detail));
		bar.setTitleRes(R.string.old_detail_title);
		// Entries come only from getStatusesForSelection, so a current status outside that set
		// leaves markCurrentStatus with nothing to select.
		for (ApplyStatus status : ApplyStatus.getStatusesForSelection()) {
			dropdownItems.put(status.id, new DropdownItem(status.id).setText(status.str));
		}
		// The caller must put the item under creditItemKey, as ItemClickListener and
		// SearchResultItemClickListener do.
		creditItem = (CreditItem) getIntent().getSerializableExtra(PrefKeys.creditItemKey);
		findViewById(R.id.action_btn).setOnClickListener(new CreditDetailClickListener(this));
		findViewById(R.id.second_panel).setOnClickListener(new ApplyCallClickListener(this));
		findViewById(R.id.status_text).setOnClickListener(new ShowPopupListener(this));
		findViewById(R.id.distance).setOnClickListener(new OpenMapListener(this));
		// Views are filled from the passed copy first, then LoadCreditItemTask is started with its
		// apply id.
		refreshViews();
		new LoadCreditItemTask(this).execute(new String[] { creditItem.getApplyId() });
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// Id 1 is a progress dialog.
			return DialogUtils.createProgressDialog(this);
		case 6:
			// The order has expired: closing the message finishes with result 3.
			Dialog dialog = DialogUtils.createMessageDialog(this, R.string.apply_expired_title, R.string.apply_expired_detail, R.string.ok, null);
			dialog.setOnDismissListener(new DismissResultListener(this));
			return dialog;
		default:
			return super.onCreateDialog(id);
		}
	}
}
