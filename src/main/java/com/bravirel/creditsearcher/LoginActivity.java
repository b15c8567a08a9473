/*
 * Signs a user in and stores the session. login checks both fields, then runs two chained requests
 * on an ApiBus tagged "login". Otto subscribers for that tag show and remove dialog 9 around the
 * calls, report failures, save the account and push alias and tags from LoginResult, and save the
 * profile when MyInfo arrives. The last step posts true to "login_changed"; this activity listens
 * to that tag itself and closes on true, so a full successful chain ends by finishing this screen.
 */
package com.bravirel.creditsearcher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bravirel.commons.api.BankerInfoRequest;
import com.bravirel.commons.api.LoginRequest;
import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.models.LoginResult;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.stat.Event;
import com.bravirel.commons.utils.ApiBus;
import com.bravirel.commons.utils.ApiBus.API_EVENT;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity {

	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	private Button registerButton;
	private String username;
	private String password;

	/**
	 * The account is checked before the password, so with both blank only the account message
	 * shows and focus goes to the username field. The accepted values are kept in fields because
	 * onApiSuccess needs them to save the account once the reply arrives.
	 */
	final void login(String account, String pass) {
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(getBaseContext(), "请输入账号", Toast.LENGTH_SHORT).show();
			usernameInput.requestFocus();
			return;
		} else if (TextUtils.isEmpty(pass)) {
			Toast.makeText(getBaseContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			passwordInput.requestFocus();
			return;
		}
		username = account;
		password = pass;
		ApiBus bus = AppUtils.createApiBus(getBaseContext()).tag("login");
		// bus.add hands the login request back as a ParamProvider, and BankerInfoRequest is built
		// from it and queued with addLast, which ties the info request to the login request.
		ParamProvider login = bus.add(new LoginRequest(account, pass));
		bus.addLast(new BankerInfoRequest(login)).execute();
	}

	@Subscribe("login")
	public void onApiFailed(ApiResult result) {
		AppUtils.showApiError(getBaseContext(), result);
	}

	@Subscribe("login")
	public void onApiProgress(API_EVENT event) {
		switch (event) {
		case PRE:
			showDialogFragment(9);
			break;
		// POST removes the same dialog id 9 that PRE showed.
		case POST:
			removeDialogFragment(9);
		default:
			break;
		}
	}

	@Subscribe("login")
	public void onApiSuccess(LoginResult result) {
		AppPreferences.saveAccount(getBaseContext(), username, password,
				result.getBanker_id());
		
		/**
		 * 设置tag，以及别名，推送
		 */
		Set<String> tags = new HashSet<String>();
		result.getCity();
		// tags is a set, so if the bank id and the city name are equal only one tag is sent; the
		// banker id becomes the push alias.
		tags.add(result.getBank_id());
		tags.add(result.getCity_name());
		JPushInterface.setAliasAndTags(LoginActivity.this, result.getBanker_id(), tags);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("登录");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_login);
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.login);
		registerButton = (Button) findViewById(R.id.register);
		loginButton.setOnClickListener(new LoginClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(
				this));
	}

	@Subscribe("login")
	public void onGetInfo(MyInfo info) {
		AppPreferences.saveMyInfo(this, info);
		Toast.makeText(getBaseContext(), "您已成功登录", Toast.LENGTH_SHORT).show();
		new Event("login_btn_click").send(getBaseContext());
		// Posting true on "login_changed" reaches onLoginChanged here, which finishes the screen,
		// and reaches MainTabActivity too, which acts only on false.
		Bus.getDef().post(true, "login_changed");
	}

	@Subscribe("login_changed")
	public void onLoginChanged(Boolean loggedIn) {
		// The Boolean is unboxed here, so a null post on this tag would throw.
		if (loggedIn) {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_back:
			onBackPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
