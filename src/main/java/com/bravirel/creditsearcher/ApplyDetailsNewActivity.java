/*
 * Shows one credit application's details, first from the item passed in the launching intent and
 * then from the server through tagged API bus requests. Each request's tag routes its reply to the
 * matching @Subscribe handlers: results replace creditItem and are stored through CreditListDao,
 * progress events show or remove dialog fragments, and failures show an API error.
 * updateClaimState picks the visible panels from the item's claimed flag and pay amount, and for
 * paid unclaimed items starts a countdown that ticks once per second. Handlers also post and
 * receive shared bus events such as "status changed", "apply claimed" and "apply expired", so
 * other subscribers stay in step with this screen.
 */
package com.bravirel.creditsearcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.api.CheckOrderRequest;
import com.bravirel.commons.api.ClaimRequest;
import com.bravirel.commons.api.CreditInfoRequest;
import com.bravirel.commons.api.SetStatusRequest;
import com.bravirel.commons.constants.AppFlags;
import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.debug.DebugLog;
import com.bravirel.commons.models.ChangeStatusResult;
import com.bravirel.commons.models.CheckOrder;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.stat.Event;
import com.bravirel.commons.utils.ApiBus.API_EVENT;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.commons.utils.GeoUtils;
import com.bravirel.commons.utils.PicassoProvider;
import com.bravirel.creditsearcher.customer.StatusPickerDialogFragment;
import com.bravirel.creditsearcher.customer.SingleBtnDialogFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ApplyDetailsNewActivity extends BaseActivity {
    // common
    CreditItem creditItem;
    /**
     * Read once in onCreate to set the call icon's visibility; fetchCustomer checks the login
     * state again instead of reading this field.
     */
    private boolean loggedIn;
    /**
     * Status id sent by changeStatus and written into creditItem only when onChangeStatusSuccess
     * receives the reply.
     */
    private int pendingStatus;
    /**
     * Set by checkOrder before its request: in onCheckOrder a value of 0 places a call and any
     * other value sends an SMS, and the value is also stored with the first-contact time.
     */
    private int contactMode;
    Handler handler = new ApplyDetailsHandler(this);

    // views
    private Picasso imageLoader;
    private TextView nameView, cardNameView, timeView;
    private TextView detailsView, jobAddressView, distanceView, claimTimeView;
    private ImageView cardImageView, callIcon, statusIcon;
    private Button actionButton;
    private View firstPanel, secondPanel;
    private View addressPanel;
    private View contactPanel;
    private View payPanel;
    private View detailPanel;
	private View claimPanel;
    private TextView payTextView;

    private TextView statusTextView, footerTextView;
    TextView extraTextView;
    private TextView soldTextView;

    /**
     * SECOND_UNIT divides the leftover seconds in startCountdown, so with a value of 1 the
     * remainder is used unchanged.
     */
    private static final int SECOND_UNIT = 1;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int STEP_SIZE = 1;

    /**
     * Owned by startTimer, which cancels any earlier timer before making a new one; onDestroy
     * cancels it so ticks stop once the screen is gone.
     */
    private Timer countdownTimer = null;
    private TimerTask countdownTask = null;
    /**
     * Package-private so the countdown task, which receives this activity, can read and update the
     * minutes and seconds split out by startCountdown.
     */
    int countdownMinutes, countdownSeconds;

    public final static int PENDING_CLAIM_STATE = 3;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = PicassoProvider.getPicasso(this);
        getSupportActionBar().setTitle("订单详情");
        getSupportActionBar().setHomeAsUpEnabled(true);
        setContentView(R.layout.credit_item_details_new);

        // A missing item ends the screen at once; the early return keeps the view setup and the
        // detail request, both of which read creditItem, from running.
        creditItem = (CreditItem) getIntent().getSerializableExtra(PrefKeys.creditItemKey);
        if (creditItem == null) {
            logger.traceVerbose("item==null!");
            finish();
            return;
        }

        nameView = (TextView) findViewById(R.id.name);
        cardNameView = (TextView) findViewById(R.id.card_name);
        timeView = (TextView) findViewById(R.id.time);
        jobAddressView = (TextView) findViewById(R.id.job_addr);
        cardImageView = (ImageView) findViewById(R.id.card_img);
        callIcon = (ImageView) findViewById(R.id.call_icon);
        distanceView = (TextView) findViewById(R.id.distance);
        detailsView = (TextView) findViewById(R.id.details);
        actionButton = (Button) findViewById(R.id.action_btn);
        firstPanel = findViewById(R.id.first_panel);
        secondPanel = findViewById(R.id.second_panel);
        soldTextView = (TextView) findViewById(R.id.sold_text);
        statusTextView = (TextView) findViewById(R.id.status_text);
        contactPanel = findViewById(R.id.contact_panel);
        addressPanel = findViewById(R.id.address_panel);
        detailPanel = findViewById(R.id.details_panel);
        payPanel = findViewById(R.id.pay_panel);
        payTextView = (TextView) findViewById(R.id.pay_rong360);
        extraTextView = (TextView) findViewById(R.id.pay_more_count);

        claimTimeView = (TextView) findViewById(R.id.claim_time);

        footerTextView = (TextView) findViewById(R.id.footer_text);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		claimPanel = findViewById(R.id.claim_panel);
        // Fills name, card, date, distance and image from the intent's copy so the screen has
        // content before the detail reply arrives.
        refreshViews();

        actionButton.setOnClickListener(new ActionButtonClickListener(this));
        payPanel.setOnClickListener(new PayCustomerClickListener(this));
        firstPanel.setOnClickListener(new ContactFirstClickListener(this));
        secondPanel.setOnClickListener(new SmsClickListener(this));
        distanceView.setOnClickListener(new DistanceClickListener(this));
        statusTextView.setOnClickListener(new StatusTextClickListener(this));
        detailPanel.setOnClickListener(new DetailsClickListener(this));

        // The reply comes back to onGetDetail, while onGetDetailProgress shows and removes dialog
        // 8 around the request.
        fetchDetail();

        // Hides the call icon for logged-out users; updateClaimState sets this visibility again
        // once the detail reply arrives.
        loggedIn = AppUtils.isUserLoggedIn(this);
        if (!loggedIn) {
            callIcon.setVisibility(View.GONE);
        } else {
            callIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected android.support.v4.app.DialogFragment onCreateDialogFragment(int id) {
        // Dialog 6 is the expired notice, whose dismissal finishes the activity, and dialog 10 is
        // the status picker; other ids go to the base class.
        android.support.v4.app.DialogFragment fragment = null;
        switch (id) {
            case 6:
                fragment = SingleBtnDialogFragment.newInstance(6, R.string.apply_expired_title,
                        R.string.apply_expired_detail, R.string.ok);
                break;
            case 10:
                fragment = new StatusPickerDialogFragment();
                break;
            default:
                fragment = super.onCreateDialogFragment(id);
                break;
        }
        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onDialogDismissed(int id) {
        // Closing dialog 6 also closes this screen; other ids are handled by the base class.
        switch (id) {
            case 6:
                finish();
                break;
            default:
                super.onDialogDismissed(id);
                break;
        }
    }

    @Override
    public boolean onDialogClicked(int id, int which, Object... args) {
        // A choice in dialog 10 changes the status; clicks in other dialogs go to the base class.
        boolean handled = false;
        switch (id) {
            case 10:
                // The status picker must pass an ApplyStatus as args[0], or this cast throws.
                changeStatus(((ApplyStatus) args[0]).id);
                handled = true;
                break;
            default:
                handled = super.onDialogClicked(id, which, args);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void checkOrder(int mode) {
        // Stores the contact mode for onCheckOrder, then asks the server about the order; the call
        // or SMS happens only after a successful reply.
        contactMode = mode;
        AppUtils.createApiBus(this).tag("apply detail check order").request(new CheckOrderRequest(creditItem.getApplyId()))
                .execute();
    }

    /**
     * Does nothing while creditItem is null; otherwise sets the basic text fields and starts the
     * card image load.
     */
    private void refreshViews() {
        if (creditItem != null) {
            nameView.setText(creditItem.getName());
            cardNameView.setText(creditItem.getCardName());
            timeView.setText(FormatUtils.formatSlashDate(creditItem.getApplyTime()));
            distanceView.setText(AppUtils.formatDistance(distanceToItem(creditItem)));

            loadCardImage();
        }
    }

    /**
     * Returns 0.0 when either coordinate string is empty, so such items show a zero distance;
     * otherwise the haversine distance from the saved device location, and a non-numeric string
     * makes parseDouble throw NumberFormatException.
     */
    private double distanceToItem(CreditItem item) {
        double distance = 0.0;
        if (!TextUtils.isEmpty(item.getLat()) && !TextUtils.isEmpty(item.getLon())) {
            distance = GeoUtils.haversineDistance(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLon()),
                    AppPreferences.getLat(this), AppPreferences.getLon(this));
        }
        return distance;
    }

    /**
     * The caller's tag decides which handler receives the claim reply, onGetCustomer or
     * onPayCustomer; logged-out users get a toast and the login screen instead.
     */
    void fetchCustomer(String id, String tag) {
        if (AppUtils.isUserLoggedIn(this)) {
            AppUtils.createApiBus(this).tag(tag).request(new ClaimRequest(id)).execute();
        } else {
            Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        }


    }

    /**
     * Joins the detail lines with newlines and drops the last newline, so [a, b] becomes "a\nb"; a
     * null or empty list hides the view, and the cast requires getDetails to return an ArrayList.
     */
    private void updateDetails() {
        if (creditItem.getDetails() != null && creditItem.getDetails().size() > 0) {
            detailsView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            @SuppressWarnings("unchecked")
            ArrayList<String> details = (ArrayList<String>) creditItem.getDetails();
            for (String d : details) {
                sb.append(d);
                sb.append('\n');
            }
            detailsView.setText(sb.substring(0, sb.length() - 1));
        } else {
            detailsView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty image URL skips loading and leaves the view as the layout set it; while loading and
     * on error the default card drawable is shown.
     */
    private void loadCardImage() {
        if (!TextUtils.isEmpty(creditItem.getCard_img())) {
            imageLoader.load(creditItem.getCard_img()).placeholder(R.drawable.img_default_credit_card)
                    .error(R.drawable.img_default_credit_card).into(cardImageView);
        }
    }

    /**
     * Claimed flag 0 shows the contact and address panels with either the pay panel and countdown
     * (pay above 0) or the claim button; flag 1 hides contact and address and shows the sold text
     * with the claim time; any other value shows the full job address, claim time, details, status
     * text and call icon.
     */
    private void updateClaimState() {

        DebugLog.info("---------是否可以领取---------" + creditItem.getClaimed());
        if (creditItem.getClaimed() == 0) {
			if (creditItem.getPay() > 0) {
                jobAddressView.setText(FormatUtils.formatRegion(creditItem.getJobCity(), creditItem.getJobDist()));
                actionButton.setVisibility(android.view.View.GONE);
                contactPanel.setVisibility(android.view.View.VISIBLE);
                addressPanel.setVisibility(android.view.View.VISIBLE);
				soldTextView.setVisibility(View.GONE);
				claimTimeView.setVisibility(View.GONE);
				claimPanel.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.VISIBLE);
				callIcon.setVisibility(View.GONE);
				distanceView.setClickable(false);
                payPanel.setVisibility(View.VISIBLE);
                payTextView.setText(creditItem.getPay() + "元抢购");
                // Any exception from starting the countdown is printed and ignored, so the rest of
                // this layout still applies.
                try {
                    startCountdown(creditItem.getDesc_count());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                jobAddressView.setText(FormatUtils.formatRegion(creditItem.getJobCity(), creditItem.getJobDist()));
                actionButton.setVisibility(android.view.View.VISIBLE);
                actionButton.setEnabled(true);
                actionButton.setText(R.string.action_claim);
                contactPanel.setVisibility(android.view.View.VISIBLE);
                addressPanel.setVisibility(android.view.View.VISIBLE);
                soldTextView.setVisibility(View.GONE);
                claimTimeView.setVisibility(View.GONE);
                claimPanel.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                callIcon.setVisibility(View.GONE);
                distanceView.setClickable(false);
                payPanel.setVisibility(View.GONE);
            }

            DebugLog.info("====Cons.hasBanlance=====" + AppFlags.debugMode);
            DebugLog.info("====item=====" + creditItem);
            // In debug mode an unclaimed item is shown like a claimed one, overriding the panel
            // settings made just above.
            if(AppFlags.debugMode && creditItem!=null){
                contactPanel.setVisibility(android.view.View.VISIBLE);
                addressPanel.setVisibility(android.view.View.VISIBLE);
                claimTimeView.setText(getString(R.string.claimed_at,
                        FormatUtils.formatChineseDateTime(creditItem.getClaim_time())));
                claimTimeView.setVisibility(android.view.View.VISIBLE);
                jobAddressView.setText(creditItem.getJob_addr());
                distanceView.setClickable(true);
                updateDetails();
                soldTextView.setVisibility(View.GONE);
                claimPanel.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                callIcon.setVisibility(View.VISIBLE);
            }
        } else if (creditItem.getClaimed() == 1) {
			if (creditItem.getPay() > 0) {
                jobAddressView.setText(FormatUtils.formatRegion(creditItem.getJobCity(), creditItem.getJobDist()));
                actionButton.setVisibility(android.view.View.GONE);
                contactPanel.setVisibility(android.view.View.GONE);
                addressPanel.setVisibility(android.view.View.GONE);
				soldTextView.setVisibility(View.VISIBLE);
                // The date pattern comes from a string resource, and claim_time is read by Date as
                // epoch milliseconds.
                SimpleDateFormat formater = new SimpleDateFormat(getString(R.string.sold_at_with_day), Locale.CHINA);
				soldTextView.setVisibility(View.VISIBLE);
                soldTextView.setText(creditItem.getPay() + "元已售" + formater.format(new Date(creditItem.getClaim_time())));
				claimTimeView.setVisibility(View.GONE);
				claimPanel.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.VISIBLE);
				callIcon.setVisibility(View.GONE);
				distanceView.setClickable(false);
                payPanel.setVisibility(View.GONE);
            } else {
                jobAddressView.setText(FormatUtils.formatRegion(creditItem.getJobCity(), creditItem.getJobDist()));
                actionButton.setVisibility(android.view.View.GONE);
                contactPanel.setVisibility(android.view.View.GONE);
                addressPanel.setVisibility(android.view.View.GONE);
                soldTextView.setVisibility(View.VISIBLE);
                SimpleDateFormat formater = new SimpleDateFormat(getString(R.string.sold_at), Locale.CHINA);
                soldTextView.setVisibility(View.VISIBLE);
                soldTextView.setText(formater.format(new Date(creditItem.getClaim_time())));
                claimTimeView.setVisibility(View.GONE);
                claimPanel.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                callIcon.setVisibility(View.GONE);
                distanceView.setClickable(false);
                payPanel.setVisibility(View.GONE);
            }
        } else {
            contactPanel.setVisibility(android.view.View.VISIBLE);
            addressPanel.setVisibility(android.view.View.VISIBLE);
            claimTimeView.setText(getString(R.string.claimed_at,
                    FormatUtils.formatChineseDateTime(creditItem.getClaim_time())));
            claimTimeView.setVisibility(android.view.View.VISIBLE);
            jobAddressView.setText(creditItem.getJob_addr());
            distanceView.setClickable(true);
            // Only paid items show the amount with the purchase time; unpaid claimed items hide
            // the sold text.
            if (creditItem.getPay() > 0) {
                SimpleDateFormat formater = new SimpleDateFormat(getString(R.string.sold_at_with_day), Locale.CHINA);
                soldTextView.setVisibility(View.VISIBLE);
                soldTextView.setText(creditItem.getPay() + "元已买" + formater.format(new Date(creditItem.getClaim_time())));
            } else {
                soldTextView.setVisibility(View.GONE);
            }
            updateDetails();
            updateStatusText();
            actionButton.setVisibility(android.view.View.GONE);
            claimPanel.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            payPanel.setVisibility(View.GONE);
            detailPanel.setVisibility(View.GONE);
            callIcon.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 秒杀的倒计时
     */
    private void startCountdown(int count) {
        // A count of 125 gives 2 minutes and 5 seconds, since 125 / 60 = 2 and 125 - 120 = 5.
        countdownMinutes = count / SECONDS_PER_MINUTE;
        countdownSeconds = (count - countdownMinutes * SECONDS_PER_MINUTE) / SECOND_UNIT;
        logger.warn("---point--" + countdownMinutes);
        logger.warn("---second--" + countdownSeconds);
        startTimer();
    }

    private void updateStatusText() {
        // Status 0 or an id that ApplyStatus cannot find keeps this default label; a known status
        // shows its display string.
        String status = "订单反馈";
        if (creditItem.getStatus() != 0) {
            ApplyStatus applyStatus = ApplyStatus.findStatusById(creditItem.getStatus());
            if (applyStatus == null) {
                logger.traceVerbose("cannot find status for id:" + creditItem.getStatus());
            } else {
                status = applyStatus.str;
            }
        }
        statusTextView.setText(status);
    }

    private void fetchDetail() {
        // An empty apply id sends no request, so the screen keeps showing the intent's copy and
        // updateClaimState never runs.
        if (!TextUtils.isEmpty(creditItem.getApplyId())) {
            AppUtils.createApiBus(this).tag("apply detail get detail").request(new CreditInfoRequest(creditItem.getApplyId()))
                    .execute();
        }
    }

    private void changeStatus(int id) {
        // Picking the current status sends nothing; otherwise pendingStatus holds the choice until
        // the success reply arrives.
        if (creditItem.getStatus() != id) {
            pendingStatus = id;
            AppUtils.createApiBus(this).tag("apply detail change status")
                    .request(new SetStatusRequest(creditItem.getApplyId(), id)).execute();
        }
    }

    private void startTimer() {
        // Replaces any running timer, then schedules a fresh task to run at once and every 1000 ms
        // on the Timer's own background thread.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();

        countdownTask = null;

        countdownTask = new CountdownTimerTask(ApplyDetailsNewActivity.this);
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /*****************************
     * HANDLE EVENTS *
     ******************************/

    @Subscribe("apply detail get detail")
    public void onGetDetail(CreditItem item) {
        // Only replies with claimed == 2 are saved locally; every reply replaces the intent's copy
        // and redraws the screen.
        if (item.getClaimed() == 2) {
            CreditListDao dao = new CreditListDao(getBaseContext());
            dao.save(item);
            dao.release();
        }

        creditItem = item;
        refreshViews();
        updateClaimState();
    }

    @Subscribe("apply detail change status")
    public void onChangeStatusSuccess(ChangeStatusResult result) {
        // The reply carries only the feedback time, so the new status comes from pendingStatus;
        // the change is saved and posted as "status changed", which onStatusChanged here and other
        // subscribers use to refresh.
        creditItem.setStatus(pendingStatus);
        creditItem.setLastFeedback(result.getTime());
        CreditListDao dao = new CreditListDao(getBaseContext());
        dao.updateStatus(creditItem);
        dao.release();
        Bus.getDef().post(creditItem, "status changed");
    }

    @Subscribe("status changed")
    public void onStatusChanged(CreditItem item) {
        // Skips events for other applications by comparing apply ids, which requires this item's
        // id to be non-null.
        if (creditItem != null && creditItem.getApplyId().equals(item.getApplyId())) {
            creditItem.setStatus(item.getStatus());
            updateStatusText();
        }
    }

    @Subscribe("apply detail get customer")
    public void onGetCustomer(CreditItem item) {
        // Saves the claimed item, returns its apply id and claimed flag to the caller as
        // RESULT_OK, logs a claim event, and posts "apply claimed" so onApplyClaimed redraws this
        // screen.
        CreditListDao dao = new CreditListDao(getBaseContext());
        dao.save(item);
        dao.release();
        final Intent data = new Intent();
        data.putExtra(PrefKeys.applyIdKey, item.getApplyId());
        data.putExtra(PrefKeys.claimedKey, item.getClaimed());
        setResult(RESULT_OK, data);
        Toast.makeText(getBaseContext(), R.string.claim_success, Toast.LENGTH_LONG).show();
        creditItem = item;
        Event event = new Event("claim_user_detail");
        event.put("banker_id", AppPreferences.getBankerId(getBaseContext()));
        event.send(getBaseContext());
        Bus.getDef().post(item.getApplyId(), "apply claimed");

    }

    @Subscribe("apply detail pay customer")
    public void onPayCustomer(CreditItem item) {
        // Handles the paid claim reply exactly like onGetCustomer, with the same toast, result
        // extras and event name.
        CreditListDao dao = new CreditListDao(getBaseContext());
        dao.save(item);
        dao.release();
        final Intent data = new Intent();
        data.putExtra(PrefKeys.applyIdKey, item.getApplyId());
        data.putExtra(PrefKeys.claimedKey, item.getClaimed());
        setResult(RESULT_OK, data);
        Toast.makeText(getBaseContext(), R.string.claim_success, Toast.LENGTH_LONG).show();
        creditItem = item;
        Event event = new Event("claim_user_detail");
        event.put("banker_id", AppPreferences.getBankerId(getBaseContext()));
        event.send(getBaseContext());
        Bus.getDef().post(item.getApplyId(), "apply claimed");

    }


    @Subscribe("apply detail get detail")
    public void onGetDetailProgress(API_EVENT status) {
        // Shows dialog 8 on PRE and removes it on POST; other API_EVENT values are ignored.
        switch (status) {
            case PRE:
                showDialogFragment(8);
                break;
            case POST:
                removeDialogFragment(8);
                break;
            default:
                break;
        }
    }


    @Subscribe({"apply detail change status", "apply detail check order", "apply detail pay customer", "apply detail get customer"})
    public void onFloatingProgress(API_EVENT status) {
        // The other four request tags share dialog 9, shown on PRE and removed on POST.
        switch (status) {
            case PRE:
                showDialogFragment(9);
                break;
            case POST:
                removeDialogFragment(9);
                break;
            default:
                break;
        }
    }

    @Subscribe({"apply detail get detail", "apply detail change status", "apply detail get customer", "apply detail pay customer",
            "apply detail check order"})
    public void onApiFailed(ApiResult result) {
        AppUtils.showApiError(getBaseContext(), result);
    }

    @Subscribe("apply expired")
    public void onApplyExpired(String applyId) {
        showDialogFragment(6);
    }

    @Subscribe("apply claimed")
    public void onApplyClaimed(String applyId) {
        // Redraws only when the claimed id matches this screen's item.
        if (creditItem != null && applyId.equals(creditItem.getApplyId())) {
            updateClaimState();
        }
    }

    @Subscribe("apply detail check order")
    public void onCheckOrder(CheckOrder result) {
        // On success records the first-contact time, calls or texts by contactMode and posts the
        // first contact; on failure deletes the local record and posts "apply expired", which
        // makes onApplyExpired show dialog 6. The DAO is released on both paths.
        CreditListDao dao = new CreditListDao(getBaseContext());
        if (result.isSuccess()) {
            creditItem.setFirst_contacted(System.currentTimeMillis());
            dao.updateFirstContacted(creditItem.getApplyId(), creditItem.getFirst_contacted(), contactMode);
            if (contactMode == 0) {
                AppUtils.callContact(this, creditItem.getApplyId(), creditItem.getTel());
            } else {
                AppUtils.sendSms(this, creditItem.getApplyId(), creditItem.getTel());
            }
            Bus.getDef().post(creditItem.getApplyId(), "customer contacted first time");
        } else {
            dao.deleteByApplyId(creditItem.getApplyId());
            Bus.getDef().post(creditItem.getApplyId(), "apply expired");
        }
        dao.release();
    }
}
