/*
 * Lists the items whose status is WEIFANKUI, above a footer of status rows and buttons that each
 * show a per-status count. Counts come from CreditListDao.countByStatus into statusCounts. A
 * footer click opens ApplyStatusListActivity for a status that has at least one item.
 * changeStatus, reached through CustomerManageFragment.forwardStatus, sends a SetStatusRequest for
 * the adapter's selected item. The ChangeStatusResult reply writes the status to the store and
 * posts "status changed", which this fragment handles by dropping the item and recounting. The two
 * DAOs live from onCreate to onDestroy and are shared by every handler.
 */
package com.bravirel.creditsearcher.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.api.SetStatusRequest;
import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.ContactHistoryDao;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.ChangeStatusResult;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.stat.Event;
import com.bravirel.commons.utils.ApiBus;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.ApplyDetailsNewActivity;
import com.bravirel.creditsearcher.ApplyStatusListActivity;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.adapters.PendingCreditAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 客户管理
 */
public class CustomerStatusFragment extends BaseFragment implements
		 View.OnClickListener,AdapterView.OnItemClickListener{
	private PendingCreditAdapter adapter;
	private ListView listView;

	private View emptyView;

	private View emptyHeaderView;

	private View statusFooter;

	private View daigenjinRow, kaolvRow,shenpiRow;

	private Button lianxiButton,bufuheButton,tongguoButton,beijuButton;

	private TextView daigenjinCount, kaolvCount, shenpiCount;

	ContactHistoryDao itemStore;

	CreditListDao creditStore;

	/**
	 * Links each clickable footer row or button to its status; onClick looks up the clicked view
	 * here.
	 */
	private Map<View, ApplyStatus> viewStatusMap=new HashMap<View, ApplyStatus>();

	/**
	 * Links each status to the TextView whose text becomes "label(count)". The buttons are
	 * TextViews, so they show their own counts.
	 */
	private EnumMap<ApplyStatus, TextView> statusCountViews=new EnumMap<ApplyStatus, TextView>(ApplyStatus.class);
	/**
	 * Stays null until the first updateStatusCounts; getStatusCount treats a null map or a missing
	 * key as 0.
	 */
	private EnumMap<ApplyStatus, Integer> statusCounts;
	/**
	 * Holds the item and target status between the SetStatusRequest and its reply.
	 */
	private CreditItem currentItem;
	private ApplyStatus pendingStatus;

	private void loadUnfeedbackOrders() {
		adapter.clear();
		boolean hasUnfeedbackOrder = false;
		if (null != statusCounts) {
			Integer count = statusCounts.get(ApplyStatus.WEIFANKUI);
			// The query is skipped unless the counts report at least one WEIFANKUI item.
			if (null != count && count > 0) {
				List<CreditItem> unfeedbackItems = creditStore.queryByStatus(ApplyStatus.WEIFANKUI.id, false);
				if (unfeedbackItems != null && unfeedbackItems.size() > 0) {
					itemStore.updateContactInfoList(unfeedbackItems);
					hasUnfeedbackOrder = true;
					adapter.addAll(unfeedbackItems);
				}
			}
		}
		adapter.notifyDataSetChanged();
		setEmptyVisible(hasUnfeedbackOrder);
	}

	/**
	 * The header view carries the "未反馈订单" caption and shows only when there is content; the list's
	 * own empty view is always hidden.
	 */
	private void setEmptyVisible(boolean hasContent) {
		int visHeader = hasContent ? View.VISIBLE : View.GONE;

		emptyHeaderView.setVisibility(visHeader);
		emptyView.setVisibility(View.GONE);
	}

	private int getStatusCount(ApplyStatus status) {
		Integer v = null == statusCounts ? null : statusCounts.get(status);
		if (null == v) {
			v = 0;
		}
		return v;
	}

	private void refresh() {
		if (null != getHostActivity()) {
			// Counts are loaded first because loadUnfeedbackOrders reads statusCounts.
			updateStatusCounts();
			loadUnfeedbackOrders();
		}
	}

	private void updateStatusCounts() {
		this.statusCounts = this.creditStore.countByStatus();

		// Only statuses from getStatusesForSelection that also have a mapped view are updated. For
		// example, a status with label str and a count of 3 shows "str(3)".
		for (ApplyStatus applyStatus : ApplyStatus.getStatusesForSelection()) {
			TextView view = this.statusCountViews.get(applyStatus);
			if (null != view) {
				int count = getStatusCount(applyStatus);
				view.setText(new StringBuilder().append(applyStatus.str)
						.append('(').append(count).append(')').toString());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the creation in onCreate; the DAOs must not be used after this.
		this.creditStore.release();
		this.itemStore.release();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so both DAOs exist before createContentView and onActivityCreated
		// use them.
		this.creditStore = new CreditListDao(getActivity());
		this.itemStore = new ContactHistoryDao(getActivity());
	}

	/**
	 * Changes the status of the item returned by adapter.getSelectedItem(). Nothing is sent when there
	 * is no item or the status is unchanged.
	 */
	public void changeStatus(ApplyStatus newStatus) {
		FragmentActivity activity = getHostActivity();
		if (null == activity) {
			return;
		}

		// currentItem is overwritten on every call. pendingStatus is set only when a request is
		// actually sent.
		this.currentItem = this.adapter.getSelectedItem();
		if (null == this.currentItem) {
			logger.warn("currentItem id is empty");
		} else {
			int statusVal = newStatus.id;
			if (statusVal == currentItem.getStatus()) {
				logger.info("status is the same as former");
			} else {
				this.pendingStatus = newStatus;
				// The reply goes to onChangeStatus, progress to onApiEvent and failures to
				// onApiFailed, all on this tag.
				AppUtils.createApiBus(activity)
						.tag("my customer change status")
						.request(
								new SetStatusRequest(currentItem.getApplyId(),
										statusVal)).execute();
			}
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		this.listView = ((ListView) view.findViewById(R.id.listView));
		this.listView.setHeaderDividersEnabled(true);
		this.listView.setFooterDividersEnabled(true);

		// The header is wrapped in a FrameLayout, so hiding the inner view collapses it while the
		// wrapper stays in the list.
		FrameLayout layout = new FrameLayout(this.getActivity());
		this.emptyHeaderView = inflater.inflate(R.layout.view_empty_list,
				layout, false);
		this.emptyView = view.findViewById(R.id.empty_view);

		layout.addView(this.emptyHeaderView);

		TextView emptyTextView = null;
		// The layout's empty view may be the TextView itself or a container holding textView6.
		if (this.emptyView instanceof TextView)
			emptyTextView = (TextView) this.emptyView;
		else {
			emptyTextView = (TextView) this.emptyView
					.findViewById(R.id.textView6);
		}

		// The same colour is applied to the header caption and the empty-view caption.
		int emptyTextViewColor = -1153792;

		TextView tv = (TextView) this.emptyHeaderView
				.findViewById(R.id.textView6);

		tv.setText("未反馈订单");
		tv.setTextColor(emptyTextViewColor);

		emptyTextView.setText("未反馈订单");
		emptyTextView.setTextColor(emptyTextViewColor);

		// The list view is passed only for layout parameters; the footer is attached later with
		// addFooterView.
		this.statusFooter = inflater.inflate(
				R.layout.view_customer_status_list_footer, this.listView,
				false);
		this.daigenjinRow = this.statusFooter.findViewById(R.id.row_daigenjin);
		this.kaolvRow = this.statusFooter.findViewById(R.id.row_kaolvzhong);
		this.shenpiRow = this.statusFooter.findViewById(R.id.row_shenpizhong);

		this.daigenjinCount = ((TextView) this.statusFooter
				.findViewById(R.id.textview_daigenjinCount));
		this.kaolvCount = ((TextView) this.statusFooter
				.findViewById(R.id.textview_kaolvCount));
		this.shenpiCount = ((TextView) this.statusFooter
				.findViewById(R.id.textview_shenpiCount));
		this.bufuheButton= (Button) statusFooter.findViewById(R.id.btn_bufuhe);
		this.lianxiButton= (Button) statusFooter.findViewById(R.id.btn_lianxibushang);
		this.beijuButton=(Button) statusFooter.findViewById(R.id.btn_beiju);
		this.tongguoButton=(Button) statusFooter.findViewById(R.id.btn_tongguo);

		this.viewStatusMap.put(daigenjinRow, ApplyStatus.DAIGENJIN);
		this.viewStatusMap.put(kaolvRow, ApplyStatus.KAOLVZHONG);
		this.viewStatusMap.put(shenpiRow, ApplyStatus.SHENPIZHONG);
		this.viewStatusMap.put(bufuheButton, ApplyStatus.BUFUHE);
		this.viewStatusMap.put(lianxiButton, ApplyStatus.LIANXIBUSHANG);
		this.viewStatusMap.put(beijuButton, ApplyStatus.BEIJU);
		this.viewStatusMap.put(tongguoButton, ApplyStatus.TONGGUO);
		// One listener serves every footer view; onClick tells them apart through viewStatusMap.
		for (final View statusView : this.viewStatusMap.keySet()) {

			statusView.setOnClickListener(this);
		}
		this.statusCountViews.put(ApplyStatus.DAIGENJIN, daigenjinCount);
		this.statusCountViews.put(ApplyStatus.KAOLVZHONG, kaolvCount);
		this.statusCountViews.put(ApplyStatus.SHENPIZHONG, shenpiCount);
		this.statusCountViews.put(ApplyStatus.BUFUHE, bufuheButton);
		this.statusCountViews.put(ApplyStatus.LIANXIBUSHANG, lianxiButton);
		this.statusCountViews.put(ApplyStatus.BEIJU, beijuButton);
		this.statusCountViews.put(ApplyStatus.TONGGUO, tongguoButton);

		// The header and footer are added before setAdapter, because older platform versions
		// reject addHeaderView after an adapter is set.
		this.listView.addHeaderView(layout);
		this.listView.addFooterView(this.statusFooter);

		this.adapter = new PendingCreditAdapter(this);
		this.listView.setAdapter(this.adapter);
		// List positions include the header and footer, so onItemClick checks the type of the item
		// it gets.
		this.listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refresh();
	}

	@Subscribe("my customer change status")
	public void onApiEvent(ApiBus.API_EVENT event) {
		switch (event) {
		case PRE:
			showDialog(9);
			break;
		case POST:
			dismissDialog(9);
			break;
		default:
			break;
		}
	}

	@Subscribe("my customer change status")
	public void onApiFailed(ApiResult apiResult) {
		FragmentActivity activity = getHostActivity();
		if (null != activity)
			AppUtils.showApiError(activity, apiResult);
	}

	@Subscribe("apply claimed")
	public void onApplyClaimed(String applyId) {
		if (null == getHostActivity()) {
			return;
		}
		CreditItem newItem = this.creditStore.findByApplyId(applyId);
		if (null != newItem) {
			this.adapter.addItem(newItem);
			this.adapter.notifyDataSetChanged();
			setEmptyVisible(true);
		}
	}

	@Subscribe("apply expired")
	public void onApplyExpired(String applyId) {
		// removeItem is given a new CreditItem that carries only the applyId.
		CreditItem placeholder = new CreditItem();
		placeholder.setApplyId(applyId);
		this.adapter.removeItem(placeholder);
		if (this.adapter.getCount() <= 0)
			setEmptyVisible(false);
	}

	@Subscribe("my customer change status")
	public void onChangeStatus(ChangeStatusResult result) {
		// All three values must be present; otherwise the reply is only logged.
		if ((null != getHostActivity()) && (null != this.currentItem)
				&& (null != this.pendingStatus)) {
			this.currentItem.setStatus(this.pendingStatus.id);
			// The server's time from the reply is stored as the last feedback time.
			this.currentItem.setLastFeedback(result.getTime());
			this.creditStore.updateStatus(this.currentItem);
			// This post reaches onStatusChanged here and CustomerManageFragment.onChangedStatus.
			Bus.getDef().post(this.currentItem, "status changed");
		} else
			this.logger.warn("currentItem or newStatus is null");
	}

	@Override
	public void onClick(View v) {
		FragmentActivity activity = getHostActivity();
		if (null == activity) {
			return;
		}

		ApplyStatus status = this.viewStatusMap.get(v);

		if (null == status) {
			this.logger.warn("status for view is null");
		} else {
			int count = getStatusCount(status);
			// For example, a status with a count of 0 shows a toast instead of opening the list.
			if (count <= 0) {
				Toast.makeText(activity, "暂无此类用户", Toast.LENGTH_SHORT).show();
			} else {
				this.logger.info("status:" + status);
				Intent intent = new Intent(activity,
						ApplyStatusListActivity.class);
				intent.putExtra(PrefKeys.applyStatusKey, status);
				startActivity(intent);
			}
		}
	}

	@Subscribe("customer contacted each time")
	public void onCustomerContacted(String applyId) {
		if (null == getHostActivity()) {
			return;
		}

		// Only items currently in the adapter are refreshed. An unset first-contact time (0 or
		// less) is filled from the last contact time.
		CreditItem item = this.adapter.findItemByApplyId(applyId);
		if (null != item) {
			this.itemStore.updateContactInfo(item);
			if (item.getFirst_contacted() <= 0L) {
				item.setFirst_contacted(item.getLastContacted());
			}
		}

		this.adapter.notifyDataSetChanged();
	}

	@Subscribe("my customer feedback goto detail")
	public void onGotoDetail(Class dialogClass) {
		FragmentActivity activity = getHostActivity();
		if (null == activity) {
			return;
		}
		CreditItem item = this.adapter.getSelectedItem();
		if (null != item) {
			new Event("enter_apply_detail").send(activity);
			Intent intent = new Intent(activity, ApplyDetailsNewActivity.class);
			intent.putExtra(PrefKeys.creditItemKey, item);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
							long id) {
		FragmentActivity activity = getHostActivity();
		if (null == activity)
			return;
		// The header and footer positions do not return a CreditItem, so clicks on them are
		// ignored.
		Object item = parent.getItemAtPosition(position);

		if ((item instanceof CreditItem)) {
			new Event("enter_apply_detail").send(activity);
			Intent intent = new Intent(activity, ApplyDetailsNewActivity.class);
			intent.putExtra(PrefKeys.creditItemKey, (CreditItem) item);
			startActivity(intent);
		}
	}

	@Subscribe("my customer refresh")
	public void onRefresh(CreditItems items) {
		refresh();
	}

	@Subscribe("status changed")
	public void onStatusChanged(CreditItem item) {
		if (null == getHostActivity())
			return;
		// The item's status has changed, so it leaves this list. An emptied list hides the header.
		this.adapter.removeItem(item);
		if (this.adapter.getCount() <= 0)
			setEmptyVisible(false);
		// Counts are recomputed from the store, which onChangeStatus updated before posting.
		updateStatusCounts();
	}
}
