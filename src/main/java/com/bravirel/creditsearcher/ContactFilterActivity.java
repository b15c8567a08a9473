/*
 * Lists the user's claimed credits and filters them by contact state through a title-bar dropdown.
 * loadCredits reads the local store ordered by claim time into creditItems, and applyFilter
 * rebuilds filteredItems and the adapter from it using filterMode. Picking a dropdown entry sets
 * filterMode and filters again without reloading. onResume reloads from the local store each time
 * a logged-in user returns, and starts the background load task when that gives no rows. Back and
 * the quit dialog go through the numbered-dialog mechanism.
 */
package com.bravirel.creditsearcher;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;
import com.bravirel.commons.utils.DialogUtils;
import com.bravirel.commons.views.DropdownItem;
import com.bravirel.commons.views.DropdownPopup;
import com.bravirel.commons.views.OnItemSelectListener;
import com.bravirel.creditsearcher.adapters.ClaimedCreditAdapter;
import com.bravirel.creditsearcher.functions.DropDownBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity to handle contact filters.
 */
@Deprecated
public class ContactFilterActivity extends Activity implements OnItemSelectListener {
	private DropDownBar titleBar;
	/**
	 * Raw list from the DAO; it may be null, and every show method checks for that before reading
	 * it.
	 */
	private List creditItems;
	/**
	 * Reused buffer: each show method clears it and the adapter first, so results never pile up
	 * across filter changes.
	 */
	private List<CreditItem> filteredItems = new ArrayList<CreditItem>();
	private AsyncTask loadTask;
	ClaimedCreditAdapter adapter;
	private ListView listView;
	private View contentView;
	private AppLogger logger = AppLogger.getLogger(getClass());
	
	/**
	 * Holds one of the three MODE constants below; starts as MODE_ALL to match the dropdown entry
	 * marked selected in onCreate.
	 */
	private int filterMode = MODE_ALL;
	/**
	 * These values double as the dropdown item ids, so onItemSelected can copy an id straight into
	 * filterMode.
	 */
	private static final int MODE_ALL = 1;
	private static final int MODE_NOT_CONTACTED = 2;
	private static final int MODE_CONTACTED = 3;
	
	/**
	 * Reads the local store synchronously on the calling thread, releases the DAO, then reapplies
	 * the current filter to the fresh list.
	 */
	final void loadCredits() {
		CreditListDao creditDao = new CreditListDao(this);
		creditItems = creditDao.listByClaimTime();
		creditDao.release();
		applyFilter();
	}
	
	private void applyFilter() {
		// An unknown mode falls to default and leaves the list as it is.
		switch (filterMode) {
		case MODE_ALL:
			showAll();
			break;
		case MODE_NOT_CONTACTED:
			showNotContacted();
			break;
		case MODE_CONTACTED:
			showContacted();
			break;
		default:
			break;
		}
		
	}
	
	private void showAll() {
		filteredItems.clear();
		adapter.clear();
		if (creditItems != null) {
			filteredItems.addAll(creditItems);
		}
		adapter.addAll(filteredItems);
		adapter.notifyDataSetChanged();
	}
	
	private void showNotContacted() {
		filteredItems.clear();
		adapter.clear();
		if (creditItems != null) {
			for (Object object : creditItems) {
				CreditItem item = (CreditItem) object;
				// A first-contact value below 1, such as 0, counts as not contacted; showContacted
				// takes only values above 0, so every item lands in exactly one of the two lists.
				if (item.getFirst_contacted() < 1L) {
					filteredItems.add(item);
				}
			}
		}
		adapter.addAll(filteredItems);
		adapter.notifyDataSetChanged();
	}
	
	private void showContacted() {
		filteredItems.clear();
		adapter.clear();
		if (creditItems != null) {
			for (Object object : creditItems) {
				CreditItem item = (CreditItem) object;
				if (item.getFirst_contacted() > 0L) {
					filteredItems.add(item);
				}
			}
		}
		adapter.addAll(filteredItems);
		adapter.notifyDataSetChanged();
	}
	
	private void startLoadTask() {
		// Skips the start while a load is still running, so repeated calls from onCreate and
		// onResume don't run two loads at once.
		if (!AppUtils.isTaskRunning(loadTask)) {
			loadTask = new CreditItemsLoadTask(this).execute();
		}
	}
	
	@Override
	public void onItemSelected(final DropdownPopup popup, final DropdownItem item) {
		// The item id is one of the MODE values given to the dropdown entries in onCreate.
		filterMode = item.getItemId();
		applyFilter();
	}
	
	@Override
	public void onBackPressed() {
		// Opens the quit confirmation instead of leaving at once; dialog 2 is built in
		// onCreateDialog.
		showDialog(2);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = DropDownBar.create(this);
		setContentView(titleBar.inflateContent(R.layout.activity_contact_filter));
		titleBar.setTitle("");
		// Kept so onResume can hide the whole content while the user is logged out.
		contentView = titleBar.getContentView();
		listView = (ListView) findViewById(R.id.search_result_listView);
		adapter = new ClaimedCreditAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchResultItemClickListener(this));
		titleBar.setDropDownText("所有客户");
		// Three entries are added in MODE order; the first is preselected to match the initial
		// filterMode.
		DropdownItem allItem = new DropdownItem(MODE_ALL);
		allItem.setText("所有客户");
		allItem.setSelected(true);
		titleBar.setDropDownAdapter(allItem);
		DropdownItem notContactItem = new DropdownItem(MODE_NOT_CONTACTED);
		notContactItem.setText("未联系客户");
		titleBar.setDropDownAdapter(notContactItem);
		DropdownItem contactedItem = new DropdownItem(MODE_CONTACTED);
		contactedItem.setText("已联系客户");
		titleBar.setDropDownAdapter(contactedItem);
		titleBar.setDropDownItemListener(this);
		startLoadTask();
	}
		
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog ids: 1 progress, 2 quit confirmation, 6 order expired (adapters/CheckOrderTask).
		case 1:
			dialog = DialogUtils.createProgressDialog(this);
			break;
		case 2:
			dialog = DialogUtils.createConfirmDialog(this,
					R.string.hint,
					R.string.hint_quit,
					new CloseActivityClickListener(this));
			break;
		case 6:
			dialog = DialogUtils.createMessageDialog(this, R.string.apply_expired_title, 
					R.string.apply_expired_detail,
					R.string.ok,
					null);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.isLoggedIn(this, true)) {
			contentView.setVisibility(View.VISIBLE);
			loadCredits();
			// Nothing in the local store, so a background load is started; startLoadTask ignores
			// the call if one is already running.
			if (adapter.getCount() < 1) {
				startLoadTask();
			}
		} else {
			contentView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// When hosted inside a parent activity, such as a tab host, the transition is applied to
		// the parent.
		if (getParent() != null) {
			getParent().overridePendingTransition(enterAnim, exitAnim);
		} else {
			super.overridePendingTransition(enterAnim, exitAnim);
		}
	}
}
