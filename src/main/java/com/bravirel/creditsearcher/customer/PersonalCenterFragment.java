/*
 * Personal-center screen that shows the account's name, company, verification state and balance,
 * plus a push switch, and opens the related screens from its rows. createContentView builds the
 * views and makes this fragment the click listener of every row. showMyInfo fills the views from
 * the stored MyInfo and the last known balance. It runs again on resume, on a "login_changed"
 * event and on each "customer msg" event, and that event is the only place the balance is set.
 * Logout only opens dialog 14, so the confirmation and the logout itself happen in the host.
 */
package com.bravirel.creditsearcher.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.models.CustomerMsg;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.PushHelper;
import com.bravirel.creditsearcher.AboutUsActivity;
import com.bravirel.creditsearcher.AgreementActivity;
import com.bravirel.creditsearcher.FeedBackActivity;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.RechargeRecordActivity;
import com.bravirel.creditsearcher.VerifyActivity;
import com.squareup.otto.Subscribe;

/*
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Indexed by MyInfo status: 1 = some verify steps sent, 2 = all sent, 3 = verified.
     */
    private static final String[] VERIFY_STATES = {"未认证", "未完成", "审核中", "已认证"};
    /**
     * These views stay null until createContentView has run; showMyInfo tests nameView to skip any
     * refresh that comes before then.
     */
    private TextView nameView, companyView, verifyStateView, balanceView;
    private CompoundButton pushSwitch;
    /**
     * The balance of the last "customer msg" (CustomerManageFragment asks for it).
     */
    private String balance;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActionBar().setTitleRes(R.string.tab_personal);
        getActionBar().setHomeAsUpEnabled(false);
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        nameView = (TextView) view.findViewById(R.id.tv_my_name);
        companyView = (TextView) view.findViewById(R.id.tv_my_company);
        verifyStateView = (TextView) view.findViewById(R.id.tv_verify_state);
        balanceView = (TextView) view.findViewById(R.id.tv_balance);
        pushSwitch = (CompoundButton) view.findViewById(R.id.cb_push);
        // The logout button shares the row click handler. Every id here must exist in the layout,
        // or findViewById returns null and setOnClickListener throws a NullPointerException.
        int[] rows = {R.id.row_verify, R.id.row_recharge, R.id.row_feedback, R.id.row_about, R.id.row_agreement,
                R.id.btn_logout};
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    private void showMyInfo() {
        FragmentActivity activity = getHostActivity();
        // A bus event can arrive while the fragment is detached or before its views exist, so both
        // cases return without touching the views.
        if (activity == null || nameView == null) {
            return;
        }
        MyInfo info = AppPreferences.getMyInfo(activity);
        // With no stored MyInfo, name and company are blank and status becomes 0, which shows
        // "未认证".
        nameView.setText(info == null ? null : info.getName());
        companyView.setText(info == null ? null : info.getCompany());
        int status = info == null ? 0 : info.getStatus();
        // The status indexes VERIFY_STATES directly: status 2 shows "审核中". Any value outside 0..3,
        // such as -1 or 4, shows empty text instead of throwing ArrayIndexOutOfBoundsException.
        verifyStateView.setText(status >= 0 && status < VERIFY_STATES.length ? VERIFY_STATES[status] : null);
        // The balance stays blank until the first "customer msg" arrives; after that it goes
        // through the personal_balance format, for example with "20".
        balanceView.setText(balance == null ? null : getString(R.string.personal_balance, balance));
        // The listener is detached while the stored push state is written in. Otherwise setChecked
        // would call onCheckedChanged, which toggles push and would flip the real state on every
        // refresh.
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(!PushHelper.isPushStopped(activity));
        pushSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showMyInfo();
    }

    @Subscribe("login_changed")
    public void onLoginChanged(Boolean loggedIn) {
        showMyInfo();
    }

    @Subscribe("customer msg")
    public void onCustomersMsg(CustomerMsg customerMsg) {
        // The value is kept both for the label and for the recharge row, which passes it on as an
        // extra.
        balance = customerMsg.getBalance();
        showMyInfo();
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.row_verify:
                // The stored verify progress goes along so the verify screen receives the step
                // saved for this account.
                startActivity(new Intent(activity, VerifyActivity.class)
                        .putExtra(PrefKeys.verifyProgressKey, AppPreferences.getVerifyProgress(activity)));
                break;
            case R.id.row_recharge:
                // The "balance" extra is null when no "customer msg" has been received yet.
                startActivity(new Intent(activity, RechargeRecordActivity.class).putExtra("balance", balance));
                break;
            case R.id.row_feedback:
                startActivity(new Intent(activity, FeedBackActivity.class));
                break;
            case R.id.row_about:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.row_agreement:
                startActivity(new Intent(activity, AgreementActivity.class));
                break;
            case R.id.btn_logout:
                // MainTabActivity confirms, then AppUtils.logout.
                showDialog(14);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            // togglePush flips the state and ignores isChecked. The switch and the state stay in
            // step only because showMyInfo writes the switch from PushHelper with the listener
            // detached.
            PushHelper.togglePush(activity);
        }
    }
}
