/*
 * Shows the credit items stored locally under one apply status and lets the user move the selected
 * item to another status through the server. The status arrives as an Intent extra, and onCreate
 * fills the list from CreditListDao or finishes when the extra is absent. Dialog 10 passes a
 * picked status to changeStatus, which sends a SetStatusRequest tagged "apply status list change
 * status" and remembers the item and target status. The subscribers with that tag show or hide
 * dialog 9, report failures, and on success persist the change and post the item as "status
 * changed". onStatusChanged then keeps the item in this list or drops it.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravirel.commons.api.SetStatusRequest;
import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.ChangeStatusResult;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.stat.Event;
import com.bravirel.commons.utils.ApiBus.API_EVENT;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.adapters.CreditItemAdapter;
import com.bravirel.creditsearcher.customer.StatusPickerDialogFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ApplyStatusListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Status whose items this screen lists; set once in onCreate from the Intent and compared with
	 * item status ids when an item changes.
	 */
	private ApplyStatus            currentStatus;

	private CreditListDao          dataStore;

	private CreditItemAdapter      adapter;
	private ListView               listView;
	private View                   emptyView;

	/**
	 * Target status and item of the last request sent by changeStatus, read back in
	 * onChangeStatus; a newer request overwrites both.
	 */
	private ApplyStatus            pendingStatus;
	private CreditItem             pendingItem;

	/**
	 * Sends a request only when an item is selected and its status differs from the pick, so
	 * picking the status an item already has does nothing.
	 */
	private void changeStatus(ApplyStatus status) {
		CreditItem item = adapter.getSelectedItem();
		if (item != null && item.getStatus() != status.id) {

			AppUtils.createApiBus(this).setTag("apply status list change status").setRequest(new SetStatusRequest(item.getApplyId(), status.id)).execute();

			pendingItem = item;
			pendingStatus = status;
		}
	}

	/**
	 * Replaces the adapter contents with the DAO's items for currentStatus; it is skipped while
	 * finishing, and a null query result leaves the list empty.
	 */
	private void reloadList() {
		if (!isFinishing()) {
			adapter.clear();
			List<CreditItem> items = dataStore.queryByStatus(currentStatus.id, false);
			if (items != null) {
				adapter.addAll(items);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * PRE and POST of the change-status request bracket dialog 9: it is shown when the call starts
	 * and removed when it ends.
	 */
	@Subscribe("apply status list change status")
	public void onApiEvent(API_EVENT event) {
		switch (event) {
			case PRE: {
				showDialogFragment(9);
				break;
			}

			case POST: {
				removeDialogFragment(9);
				break;
			}
		}
	}

	@Subscribe("apply status list change status")
	public void onApiFailed(ApiResult result) {
		AppUtils.showApiError(this, result);
	}

	/**
	 * Removes the matching row by apply id whenever "apply expired" is posted on the bus.
	 */
	@Subscribe("apply expired")
	public void onApplyExpired(String applyId) {
		adapter.removeItemById(applyId);
	}

	/**
	 * On success the pending item takes the target status and the server time, is written to the
	 * DAO, then is posted as "status changed" so every subscriber can re-file it.
	 */
	@Subscribe("apply status list change status")
	public void onChangeStatus(ChangeStatusResult result) {
		pendingItem.setStatus(pendingStatus.id);
		pendingItem.setLastFeedback(result.getTime());
		logger.debug("time:" + result.getTime());
		dataStore.updateStatus(pendingItem);
		Bus.getDef().post(pendingItem, "status changed");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataStore = new CreditListDao(this);

		// Without the status extra no views are set up and the activity finishes.
		currentStatus = (ApplyStatus)getIntent().getSerializableExtra(PrefKeys.applyStatusKey);
		if (currentStatus == null) {
			logger.error("cannot find currentStatus");
			finish();
		} else {
			getSupportActionBar().setTitle(currentStatus.str);
			getSupportActionBar().setHomeAsUpEnabled(true);

			setContentView(R.layout.activity_apply_status_list);

			listView = (ListView)findViewById(R.id.listView1);
			emptyView = findViewById(R.id.empty1);
			listView.setEmptyView(emptyView);

			adapter = new CreditItemAdapter(this, currentStatus);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			reloadList();
		}
	}

	@Override
	protected DialogFragment onCreateDialogFragment(int dialogId) {
		DialogFragment fragment;
		switch (dialogId) {
			case 10: {
				fragment = new StatusPickerDialogFragment();
				break;
			}

			default: {
				fragment = super.onCreateDialogFragment(dialogId);
			}
		}
		;

		return fragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the DAO opened in onCreate, which is created even when the activity finishes
		// early.
		dataStore.release();
	}

	@Override
	public boolean onDialogClicked(int dialogId, int whichButton, Object... args) {
		boolean handled;
		switch (dialogId) {
			// Dialog 10 is the StatusPickerDialogFragment, and its first argument is the chosen
			// ApplyStatus.
			case 10: {
				changeStatus((ApplyStatus)args[0]);
				handled = true;
				break;
			}

			default: {
				handled = super.onDialogClicked(dialogId, whichButton, args);
			}
		}

		return handled;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only CreditItem rows open the details screen, and the item itself travels in the Intent.
		Object o = parent.getItemAtPosition(position);
		if (o instanceof CreditItem) {
			new Event("enter_apply_detail").report(this);
			Intent intent = new Intent(this, ApplyDetailsNewActivity.class);
			intent.putExtra(PrefKeys.creditItemKey, (CreditItem)o);
			startActivity(intent);
		}
	}

	/**
	 * The item is removed and then re-added only if its new status matches this screen, so items
	 * leaving the status disappear and items entering it appear.
	 */
	@Subscribe("status changed")
	public void onStatusChanged(CreditItem credit) {
		adapter.removeItem(credit);
		if (credit.getStatus() == currentStatus.id) adapter.addItem(credit);
	}
}
