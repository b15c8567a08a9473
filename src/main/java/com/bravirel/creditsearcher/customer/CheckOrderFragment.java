/*
 * Shows the locally stored claimed applications in a sectioned list and runs a check-order request
 * before a customer is called. A CreditItem posted on the "my customer check order" tag becomes
 * pendingItem and sends a CheckOrderRequest. The CheckOrder reply on the same tag does one of two
 * things. If it succeeds, the code stamps the first contact, dials the number and posts "customer
 * contacted first time". If it fails, the code deletes the row and posts "apply expired". The list
 * is rebuilt from CreditListDao and ContactHistoryDao on activity creation and on "apply claimed"
 * and "my customer refresh", while expiries and contacts patch the adapter in place.
 */
package com.bravirel.creditsearcher.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.commons.api.CheckOrderRequest;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.ContactHistoryDao;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CheckOrder;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.stat.Event;
import com.bravirel.commons.utils.ApiBus;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.views.SectionedListView;
import com.bravirel.creditsearcher.ApplyDetailsNewActivity;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.adapters.ApplyListSectionAdapter;
import com.bravirel.creditsearcher.adapters.SectionItemClickListener;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

/*
 * 客户管理
 */
public class CheckOrderFragment extends BaseFragment implements SectionItemClickListener {
    private SectionedListView sectionedList;

    private ApplyListSectionAdapter adapter;

    /**
     * Text inside the empty-list view; its clicks reach onRechargeClicked through
     * RechargeClickListener.
     */
    private TextView rechargeView;

    // Recharge lives in sub-tab 0, which also fetches the session key first.
    final void onRechargeClicked() {
        // The cast assumes this fragment is a child of CustomerManageFragment; getParentFragment
        // returns null when it is not a child.
        CustomerManageFragment parent = (CustomerManageFragment) getParentFragment();
        // switchTab returns true only when the selection actually moves. This fragment sits at tab
        // index 1, so a click here normally moves the selection to tab 0.
        if (null != parent && parent.switchTab(0)) {
            // switchTab only commits its transaction, which runs later. Running it now makes
            // getCurrentFragment return the new ClaimedCustomersFragment; otherwise it would still
            // return this fragment and the cast below would throw.
            parent.getChildFragmentManager().executePendingTransactions();
            ((ClaimedCustomersFragment) parent.getCurrentFragment()).openRecharge();
        }
    }

    /**
     * Rebuilds the adapter from the store on every call. When the DAO returns null, the adapter
     * stays cleared and is still notified, so the empty view appears.
     */
    private void reloadItems() {
        FragmentActivity activity = getHostActivity();

        if (null == activity) {
            return;
        }
        this.adapter.clear();
        CreditListDao creditStore = new CreditListDao(activity);
        List items = creditStore.listByClaimTime();
        // Each DAO is opened and released within the call, so no connection outlives the method.
        creditStore.release();
        if (null != items) {
            ContactHistoryDao itemStore = new ContactHistoryDao(activity);
            // Contact history is merged into the items before the adapter receives them.
            itemStore.updateContactInfoList(items);
            itemStore.release();
            this.adapter.setItems(items);
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ViewGroup sectionedListView, View view, Object object, int section, int index)
    {
        // The cast assumes the adapter only hands out CreditItem objects.
        CreditItem item = (CreditItem) object;
        openDetail(sectionedListView, view, item, section, index);
    }

    /**
     * Only item is used; the view, section and index arguments are ignored. Passing the item
     * through putExtra requires CreditItem to be Serializable or Parcelable.
     */
    public void openDetail(ViewGroup sectionedListView, View view, CreditItem item, int section, int index)
    {
        FragmentActivity activity = getHostActivity();

        if (null == activity) {
            return;
        }
        new Event("enter_apply_detail").send(activity);

        Intent intent = new Intent(activity, ApplyDetailsNewActivity.class);
        intent.putExtra(PrefKeys.creditItemKey, item);
        startActivity(intent);
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
            ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sectioned_list,
                parent, false);
        View emptyView = contentView.findViewById(R.id.empty);
        rechargeView = (TextView) emptyView.findViewById(R.id.textView5);
        sectionedList = (SectionedListView) contentView.findViewById(R.id.listView);
        // The empty view is attached to the inner ListView, so it shows whenever the adapter count
        // is zero.
        sectionedList.getListView().setEmptyView(emptyView);
        adapter = new ApplyListSectionAdapter(this);
        sectionedList.setAdapter(adapter);
        adapter.setItemClickListener(this, sectionedList);
        rechargeView.setOnClickListener(new RechargeClickListener(this));
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reloadItems();
    }

    @Subscribe("my customer check order")
    public void onApiFailed(ApiResult apiResult) {
        FragmentActivity activity = getHostActivity();
        if (null != activity) {
            AppUtils.showApiError(activity, apiResult);
        }
    }

    @Subscribe("my customer check order")
    public void onApiProgress(ApiBus.API_EVENT event) {
        switch(event) {
            case PRE:
                // Dialog id 9 is opened on PRE and closed on POST.
                showDialog(9);
                break;
            case POST:
                dismissDialog(9);
                // Clearing pendingItem lets onRequestCheckOrder accept the next item. onCheckOrder
                // returns early whenever pendingItem is already null.
                this.pendingItem= null;
                break;
            default:break;
        }
    }

    @Subscribe("apply claimed")
    public void onApplyClaimed(String applyId) {
        reloadItems();
    }

    @Subscribe("apply expired")
    public void onApplyExpired(String applyId) {
        // Removes the row only from the adapter; the store row has already been deleted by whoever
        // posted the event.
        adapter.removeByApplyId(applyId);
        adapter.notifyDataSetChanged();
    }

    @Subscribe("my customer check order")
    public void onCheckOrder(CheckOrder checkOrder) {
        FragmentActivity activity = getHostActivity();

        if ((this.pendingItem == null) || (activity == null)) {
            return;
        }
        CreditListDao creditStore = new CreditListDao(activity);
        // The timestamp is in milliseconds from System.currentTimeMillis and is saved to the store
        // before the call is placed.
        if (checkOrder.isSuccess()) {
            this.pendingItem.setFirst_contacted(System.currentTimeMillis());
            creditStore.updateFirstContacted(
                    this.pendingItem.getApplyId(),
                    this.pendingItem.getFirst_contacted(), 0);

            AppUtils.callContact(activity,
                    this.pendingItem.getApplyId(),
                    this.pendingItem.getTel());

            // CustomerManageFragment lowers its uncontacted badge when it receives this tag.
            Bus.getDef().post(this.pendingItem.getApplyId(),
                    "customer contacted first time");
        } else {
            // After this delete, the "apply expired" post reaches three handlers. This fragment
            // and CustomerStatusFragment drop the row, and CustomerManageFragment recounts its
            // badges.
            creditStore.deleteByApplyId(this.pendingItem.getApplyId());

            Bus.getDef().post(this.pendingItem.getApplyId(),
                    "apply expired");
        }
        // Released after either branch, since the DAO is used in both.
        creditStore.release();
    }

    @Subscribe("customer contacted each time")
    public void onCustomerContacted(String applyId) {
        this.adapter.markContacted(applyId);
    }

    @Subscribe("my customer refresh")
    public void onCustomerRefreshed(CreditItems creditItems) {
        // The payload is ignored and the list is reread from the store. A login change posts an
        // empty CreditItems, so the payload alone cannot be relied on.
        reloadItems();
    }

    /**
     * The one item awaiting a check-order reply. While it is non-null, further requests are
     * dropped.
     */
    private CreditItem pendingItem;

    @Subscribe("my customer check order")
    public void onRequestCheckOrder(CreditItem item) {
        FragmentActivity activity = getHostActivity();
        // A second request arriving while one is pending is dropped without notice.
        if ((null == activity) || (null != this.pendingItem)) {
            return;
        }
        this.pendingItem = item;
        // The tag routes the PRE/POST progress, failures and the CheckOrder reply back to the
        // handlers above.
        AppUtils.createApiBus(activity).tag("my customer check order")
                .request(new CheckOrderRequest(item.getApplyId())).execute();
    }
}
