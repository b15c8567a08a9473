/*
 * Lists the customers stored in CreditListDao, ordered by claim time, in a sectioned list, and
 * keeps it in step with Otto events. A refresh or a claim reloads every row from the store, while
 * an expiry, a first contact or a status change edits one adapter row. Tapping a row sends an
 * enter_apply_detail event and opens ApplyDetailsNewActivity. Recharge needs a stored session key:
 * openRecharge starts LoadKeyTask on a new thread when none is saved. The handler then receives
 * the result on the main looper, saves it and calls openRecharge again, which then opens the
 * recharge page.
 */
package com.bravirel.creditsearcher.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bravirel.commons.chargenet.MbdUser;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.stat.Event;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.views.SectionedListView;
import com.bravirel.creditsearcher.ApplyDetailsNewActivity;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.RechargeRecordActivity;
import com.bravirel.creditsearcher.adapters.ContactedSectionAdapter;
import com.bravirel.creditsearcher.adapters.SectionItemClickListener;
import com.squareup.otto.Subscribe;

/*
 * 客户管理: claimed customers by claim day, with recharge
 */
public class ClaimedCustomersFragment extends BaseFragment implements SectionItemClickListener {
    private ContactedSectionAdapter adapter;

    /**
     * Gets the MbdUser that LoadKeyTask fetched (what 0), keeps its key and opens recharge.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // obj is cast before what is checked, so only an MbdUser or null may be sent here.
            MbdUser user = (MbdUser) msg.obj;
            // The host may be gone when the key arrives from the background thread; with no
            // activity nothing happens, not even the toast.
            FragmentActivity activity = getHostActivity();
            if (msg.what == 0 && null != user && !TextUtils.isEmpty(user.getKey()) && null != activity) {
                AppPreferences.saveMbd(activity, user.getKey());
                // The key is saved first, so this second openRecharge finds it and opens the page
                // instead of starting LoadKeyTask again.
                openRecharge();
            } else if (null != activity) {
                Toast.makeText(activity, "无法打开充值页面", Toast.LENGTH_SHORT).show();
            }
        }
    };

    final void openRecharge() {
        FragmentActivity activity = getHostActivity();
        if (null == activity) {
            return;
        }
        // An empty stored key starts a fetch; once the handler has saved a non-empty key, this
        // branch is no longer taken.
        if (TextUtils.isEmpty(AppPreferences.getMbd(activity))) {
            new Thread(new LoadKeyTask(this)).start();
        } else {
            startActivity(RechargeRecordActivity.rechargeIntent(activity));
        }
    }

    private void reloadItems() {
        FragmentActivity activity = getHostActivity();
        if (null == activity) {
            return;
        }
        // Clearing first means the list holds only what listByClaimTime returns now, and rows from
        // earlier loads never linger.
        adapter.clear();
        CreditListDao creditStore = new CreditListDao(activity);
        adapter.setItems(creditStore.listByClaimTime());
        // The DAO is released right after reading, before the adapter is notified.
        creditStore.release();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sectioned_list, parent, false);
        View emptyView = contentView.findViewById(R.id.empty);
        SectionedListView sectionedList = (SectionedListView) contentView.findViewById(R.id.listView);
        // The empty view shows when the adapter has no rows, and its textView5 opens recharge.
        sectionedList.getListView().setEmptyView(emptyView);
        adapter = new ContactedSectionAdapter(this);
        sectionedList.setAdapter(adapter);
        adapter.setItemClickListener(this, sectionedList);
        emptyView.findViewById(R.id.textView5).setOnClickListener(new OpenRechargeClickListener(this));
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reloadItems does nothing without a host activity, so the first load runs here, once the
        // activity exists.
        reloadItems();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object object, int section, int item) {
        FragmentActivity activity = getHostActivity();
        if (null == activity) {
            return;
        }
        new Event("enter_apply_detail").send(activity);
        Intent intent = new Intent(activity, ApplyDetailsNewActivity.class);
        // The row object is passed as is, so the adapter's rows must be CreditItem objects.
        intent.putExtra(PrefKeys.creditItemKey, (CreditItem) object);
        startActivity(intent);
    }

    @Subscribe("my customer refresh")
    public void onCustomerRefreshed(CreditItems items) {
        // The event payload is ignored and rows are re-read from the store, so the poster must
        // have saved the items first.
        reloadItems();
    }

    @Subscribe("apply claimed")
    public void onApplyClaimed(String applyId) {
        // This also reloads from the store rather than inserting applyId, so the claimed item must
        // already be stored.
        reloadItems();
    }

    @Subscribe("apply expired")
    public void onApplyExpired(String applyId) {
        // Only the adapter row is removed; CreditListDao is not touched here.
        adapter.removeByApplyId(applyId);
    }

    @Subscribe("customer contacted first time")
    public void onContactedFirstTime(String applyId) {
        // Only the matching adapter row changes; nothing is written to the store.
        adapter.markContacted(applyId);
    }

    @Subscribe("status changed")
    public void onStatusChanged(CreditItem item) {
        // The row is matched by apply id; nothing is written to CreditListDao here.
        adapter.updateStatus(item.getApplyId(), item.getStatus());
    }
}
