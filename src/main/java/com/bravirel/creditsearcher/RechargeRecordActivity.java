/*
 * Shows the banker's consumption records and opens the recharge web page. onCreate shows the
 * balance passed in the intent and requests history on an ApiBus tagged "recharge record". The
 * subscriber for that tag turns the result into a list adapter. Recharge pages open in
 * WebViewActivity through an auto-login URL. buildUrl gathers device and app parameters, the
 * session key and the target url, signs them with signParams and encodes them as a query string.
 * openRecharge uses the stored session key when it has one; otherwise it runs fetchTask on a new
 * thread.
 */
package com.bravirel.creditsearcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.api.BankerHistoryRequest;
import com.bravirel.commons.chargenet.HttpManager;
import com.bravirel.commons.debug.DebugLog;
import com.bravirel.commons.models.RechargeRecordMain;
import com.bravirel.commons.utils.ApiBus;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.adapters.RechargeRecordAdapter;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RechargeRecordActivity extends BaseActivity {

	private TextView balanceText;
	private TextView rechargeButton;
	private ListView recordList;
	private String balance;
	Handler handler = new RechargeKeyHandler(this);
	String sessionToken;
	Runnable fetchTask = new AutoLoginRunnable(this);

	/**
	 * Parameters go into a HashMap, so their order in the query is not fixed. Each name and value
	 * is form-encoded: for example, pairs a=1 and b="x y" become a=1&b=x+y.
	 */
	private static String buildUrl(Context context, String key, String url) {
		Map<String, String> signParams = new HashMap<String, String>();
		signParams.put("key", key);
		signParams.put("device_type", "android");
		signParams.put("product", "90");
		signParams.put("device_name", "credit_android");
		signParams.put("device_id", AppUtils.getDeviceId(context));
		try {
			// The url is encoded here, before signing, so the signature covers the encoded form.
			// The loop below encodes it again: "/" becomes %2F here and %252F in the query.
			signParams.put("url", URLEncoder.encode(url, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		signParams.put("app_platform", "android");
		signParams.put("app_ver", String.valueOf(AppUtils.getVersionCode(context)));
		// signParams adds "token" to this same map, so the signature is written into the query
		// with the other parameters.
		signParams(signParams);
		// first keeps "&" out of the front of the query, putting it only between pairs.
		boolean first = true;
		StringBuffer sb = new StringBuffer();

		for (Map.Entry<String, String> entry : signParams.entrySet()) {
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			try {
				sb.append(URLEncoder.encode(entry.getKey(), "utf-8"));
				sb.append("=");
				sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// only the parameter names are logged; the query carries the session key and token
		DebugLog.info("=======url========" + signParams.keySet());
		return rechargeServer(context) + "mobile/autologin/applogin.html?"
				+ sb.toString();
	}

	// meta-data RECHARGE_SERVER, or the portal's own host when it is not set
	private static String rechargeServer(Context context) {
		String server = AppUtils.getMetaDataString(context, "RECHARGE_SERVER");
		return TextUtils.isEmpty(server) ? "https://mobile.credit-portal.example/" : server;
	}

	// the recharge page signed with the stored session key, in WebViewActivity
	public static Intent rechargeIntent(Context context) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.setData(Uri.parse(buildUrl(context, AppPreferences.getMbd(context),
				rechargeServer(context) + "mobile/recharge/recharge.html")));
		return intent;
	}

	/**
	 * Returns the map it was given after adding the signature, so callers may either use the
	 * result or keep their own reference.
	 */
	public static Map<String, String> signParams(Map<String, String> params) {
		String sign = HttpManager
				.getSignature(
						params,
						"YOUR_AUTOLOGIN_SIGNING_SECRET");
		// When the signature comes back empty, no token is added and the query is built without
		// one.
		if (!TextUtils.isEmpty(sign))
			params.put("token", sign);
		return params;
	}

	private void requestRecords() {
		ApiBus bus = AppUtils.createApiBus(this).tag("recharge record");
		// The records arrive later in onRechargeRecords, matched by the "recharge record" tag.
		bus.addLast(new BankerHistoryRequest()).execute();
	}

	private void openUrl(String url) {
		String openUrl = buildUrl(this, sessionToken, url);
		if (openUrl == null || openUrl.equals("")) {
			Toast.makeText(this, "url不对", 0).show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		intent.setData(Uri.parse(openUrl));
		startActivity(intent);
	}

	final void openRecharge() {
		// openUrl reads sessionToken, so it is set before the call. When the stored key is empty,
		// the page is not opened here and fetchTask runs instead.
		sessionToken = AppPreferences.getMbd(this);
		if (!TextUtils.isEmpty(sessionToken)) {
			openUrl(rechargeServer(this) + "mobile/recharge/recharge.html");
		} else {
			// fetchTask was built at field setup with this activity, and each call starts a new
			// thread for it.
			new Thread(fetchTask).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("消费记录");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_recharge_record);
		balanceText = (TextView) findViewById(R.id.balance);
		rechargeButton = (TextView) findViewById(R.id.recharge);
		recordList = (ListView) findViewById(R.id.records);
		// With no "balance" extra this is null, and TextView shows null as empty text.
		balance = getIntent().getStringExtra("balance");
		balanceText.setText(balance);
		requestRecords();
		recordList.setOnItemClickListener(new RechargeRecordClickListener(this));
		rechargeButton.setOnClickListener(new ReloadClickListener(this));
	}

	@Subscribe("recharge record")
	public void onRechargeRecords(RechargeRecordMain data) {
		// A null result or a null list leaves the list without an adapter, so nothing is shown.
		if (data != null && data.getList() != null) {
			RechargeRecordAdapter adapter = new RechargeRecordAdapter(this,
					data.getList());
			recordList.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
