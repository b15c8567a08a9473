/*
 * Hosts three tab buttons that swap a child fragment into R.id.container:
 * ClaimedCustomersFragment, CheckOrderFragment and CustomerStatusFragment, in that order. It also
 * keeps two count badges filled from CreditListDao. Once the activity is created it shows tab 0,
 * requests the server order list and loads the counts. The "my customer update" reply replaces the
 * whole local credit table and is re-posted as "my customer refresh" for the child fragments. Each
 * onStart requests the balance message, and other bus events adjust or recount the badges.
 */
package com.bravirel.creditsearcher.customer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.commons.api.CheckBalanceRequest;
import com.bravirel.commons.api.OrderListRequest;
import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.constants.AppFlags;
import com.bravirel.commons.credit.ContactHistoryDao;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.models.CustomerMsg;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 客户管理
 */
public class CustomerManageFragment extends BaseFragment {
    private TextView countTextView, messageView;
    private TextView  daigenjinBadge, kaolvBadge;
    /**
     * Maps each tab button to its fragment class. Insertion order is kept, so the iteration index
     * is the tab index used by switchTab, TabClickListener and
     * CheckOrderFragment.onRechargeClicked.
     */
    private LinkedHashMap tabViews = new LinkedHashMap();
    /**
     * daigenjinTotal holds countUncontacted and kaolvTotal holds countInactive; each feeds its
     * badge.
     */
    private int daigenjinTotal, kaolvTotal;
    /**
     * -1 means no tab has been shown yet; switchTab uses it to skip the slide animation on the
     * first switch.
     */
    private int selectedTab = -1;

    /**
     * Read from MyInfo when the view is created and left at 0 when MyInfo is missing. Only the
     * value 3 lets the balance message show.
     */
    int userStatus = 0;

    /**
     * A zero or negative total hides its badge. For example, a total of 4 shows the badge with the
     * text "4".
     */
    private void updateCountBadges() {
        if (daigenjinTotal <= 0) {
            daigenjinBadge.setVisibility(View.GONE);
        } else {
            daigenjinBadge.setVisibility(View.VISIBLE);
            daigenjinBadge.setText(Integer.toString(daigenjinTotal));
        }
        if (kaolvTotal <= 0) {
            kaolvBadge.setVisibility(View.GONE);
        } else {
            kaolvBadge.setVisibility(View.VISIBLE);
            kaolvBadge.setText(Integer.toString(kaolvTotal));
        }
    }

    private void bindTabClicks() {
        // i follows the map's insertion order: 0 is claimed customers, 1 is check order and 2 is
        // status.
        int i = 0;
        for (Iterator iterator = this.tabViews.entrySet().iterator(); iterator
                .hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();

            ((View) entry.getKey())
                    .setOnClickListener(new TabClickListener(this, i));

            i++;
        }
    }

    private void requestCustomerMsg() {
        FragmentActivity activity = getHostActivity();
        // Sent only for a logged-in user; the reply arrives at onCustomersMsg under "customer
        // msg".
        if (null != activity && AppUtils.isUserLoggedIn(activity)) {
            AppUtils.createApiBus(activity).tag("customer msg")
                    .request(new CheckBalanceRequest()).execute();
        }
    }

    // Disables the chosen tab button, enables the others and shows the tab's fragment.
    boolean switchTab(int tabIndex) {
        boolean switched = false;
        // Reselecting the current tab changes nothing and returns false. An index outside 0..2
        // enables every button and also returns false.
        if (this.selectedTab != tabIndex) {
            int i = 0;
            for (Iterator iterator = this.tabViews.entrySet().iterator(); iterator
                    .hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();

                if (i == tabIndex) {
                    ((View) entry.getKey()).setEnabled(false);
                    Class fragmentClass = (Class) entry.getValue();
                    if (fragmentClass != null) {
                        try {
                            FragmentTransaction transaction = getChildFragmentManager()
                                    .beginTransaction();
                            if (this.selectedTab >= 0) {
                                transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
                                                R.anim.fragment_slide_left_exit);
                            }
                            // Each switch creates a new fragment through newInstance, so every tab
                            // class needs a public no-argument constructor. The replace discards
                            // the previous child.
                            transaction.replace(
                                            R.id.container,
                                            (Fragment) fragmentClass
                                                    .newInstance()).commit();
                        } catch (Exception exception) {
                            // If creation fails, the exception is logged, but the button is still
                            // disabled and selectedTab still moves to this index.
                            this.logger.error(exception);
                        }
                    }

                    this.selectedTab = i;
                    switched = true;
                } else {
                    ((View) entry.getKey()).setEnabled(true);
                }
                i++;
            }
        }
        return switched;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the balance message is refreshed each time the fragment
        // becomes visible.
        requestCustomerMsg();
    }

    public void reloadCounts() {
        FragmentActivity activity = getHostActivity();
        if (null != activity)
            loadCounts(activity);
    }

    public void forwardStatus(ApplyStatus status) {
        // The status is forwarded only when the status tab is currently shown; on any other tab
        // the call does nothing.
        Fragment fragment = getCurrentFragment();

        if ((fragment instanceof CustomerStatusFragment))
            ((CustomerStatusFragment) fragment).changeStatus(status);
    }

    public void requestCustomerUpdate() {
        FragmentActivity activity = getHostActivity();
        if (null != activity && AppUtils.isUserLoggedIn(activity)) {
            // The reply arrives at onCustomerRefreshed under "my customer update".
            AppUtils.createApiBus(activity).tag("my customer update")
                    .request(new OrderListRequest()).execute();
        }
    }

    public void loadCounts(Activity activity) {
        // Both counts are read in one DAO session and then shown through updateCountBadges.
        CreditListDao creditStore = new CreditListDao(activity);
        this.daigenjinTotal = creditStore.countUncontacted();
        this.kaolvTotal = creditStore.countInactive();

        creditStore.release();
        updateCountBadges();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent,
                                     Bundle savedInstanceState) {
        getActionBar().setTitle("客户管理");

        getActionBar().setHomeAsUpEnabled(false);

        View contentView = inflater.inflate(R.layout.fragment_customer_manage,
                parent, false);

        // A rebuilt view replaces the earlier buttons, and no tab counts as selected in it yet.
        this.tabViews.clear();
        this.selectedTab = -1;

        this.tabViews.put(
                contentView.findViewById(R.id.button_tab_customer_everyday_tips),
                ClaimedCustomersFragment.class);
        this.tabViews.put(contentView.findViewById(R.id.button_tab_check_order),
                CheckOrderFragment.class);
        this.tabViews.put(
                contentView.findViewById(R.id.button_tab_customer_status),
                CustomerStatusFragment.class);

        this.countTextView = (TextView) contentView
                .findViewById(R.id.textview_count);
        this.messageView = ((TextView) contentView
                .findViewById(R.id.textview_message));

        this.daigenjinBadge = (TextView) contentView
                .findViewById(R.id.badge_daigenjin);
        this.kaolvBadge = (TextView) contentView
                .findViewById(R.id.badge_kaolvzhong);

        // The message view gets a listener whose onClick does nothing.
        this.messageView.setOnClickListener(new NoOpClickListener(this));

        FragmentActivity activity = getHostActivity();
        if (null != activity) {
            MyInfo myInfo = AppPreferences.getMyInfo(activity);
            if (null != myInfo) {
                this.userStatus = myInfo.getStatus();
            }
        }

        // Listeners are bound only after the map holds all three buttons, so each index matches
        // its button.
        bindTabClicks();
        return contentView;
    }

    public Fragment getCurrentFragment() {
        // Returns null before the first tab transaction has run.
        return getChildFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after createContentView has filled tabViews, so tab 0 exists to be shown.
        switchTab(0);

        requestCustomerUpdate();

        reloadCounts();
    }

    @Subscribe("apply expired")
    public void onApplyExpired(String applyId) {
        // The poster has already deleted the row, so a recount drops only the counts it was in.
        reloadCounts();
    }

    @Subscribe("status changed")
    public void onChangedStatus(CreditItem item) {
        FragmentActivity activity = getHostActivity();
        if (null != activity) {
            loadCounts(activity);
        }
    }

    @Subscribe("customer contacted first time")
    public void onContactedFirstTime(String applyId) {
        // Adjusts the in-memory total without rereading the store, and never goes below 0. For
        // example, 3 becomes 2, while 0 stays 0.
        if (this.daigenjinTotal > 0) {
            this.daigenjinTotal -= 1;
            updateCountBadges();
        }
    }

    @Subscribe("my customer update")
    public void onCustomerRefreshed(CreditItems items) {
        FragmentActivity activity = getHostActivity();
        if (null == activity) {
            return;
        }

        // items is dereferenced without a check, so the reply must carry a CreditItems object.
        List itemList = items.getResArry();

        CreditListDao creditStore = new CreditListDao(activity);
        ContactHistoryDao itemStore = new ContactHistoryDao(activity);
        // The table is emptied first, so a reply with a null or empty list leaves no stored items.
        creditStore.deleteAll();

        if ((null != itemList) && (itemList.size() > 0)) {
            creditStore.saveAll(itemList);
            itemStore.addMissingHistory(itemList);
        }

        creditStore.release();
        itemStore.release();
        reloadCounts();

        // Children reload from the freshly written store when they receive this tag.
        Bus.getDef().post(items, "my customer refresh");
    }

    @Subscribe("customer msg")
    public void onCustomersMsg(CustomerMsg customerMsg) {
        // Both values arrive as strings. If either is not a number, the exception is caught and
        // messageView keeps its current state.
        try {
            float realBalance = Float.parseFloat(customerMsg.getBalance());
            float setBalance = Float.parseFloat(customerMsg.getLeast_balance());
            AppFlags.appChannel = String.valueOf(setBalance);
            // For example, a balance of "5" with a minimum of "10" takes this branch. The message
            // then shows only when userStatus is 3.
            if (realBalance < setBalance) {
                AppFlags.debugMode = false;
                if (userStatus == 3) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(customerMsg.getMsg());
                } else {
                    messageView.setVisibility(View.GONE);
                }
            } else {
                AppFlags.debugMode = true;
                messageView.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Subscribe("login_changed")
    public void onLoginChanged(Boolean loggedIn) {
        // On login the server list is requested. In both cases the counts are reread and an empty
        // CreditItems is posted, so the children reload from the store.
        if (loggedIn.booleanValue()) {
            requestCustomerUpdate();
        }
        reloadCounts();
        Bus.getDef().post(new CreditItems(), "my customer refresh");
    }
}
