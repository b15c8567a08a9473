/*
 * Drives the sign-up screen: the user picks a province and city from a local city database, types
 * a company name that fetches suggestions, asks for an SMS code for a phone number, then submits.
 * Submitting chains three requests on one bus tagged "register": register, log in with the new
 * phone and password, then fetch the banker info. The "register" subscribers react to each stage,
 * saving the account on login and the info on the final result before closing. Sending a code
 * starts a 60-second countdown whose start time is saved, so a reopened screen resumes it.
 */
package com.bravirel.creditsearcher;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.bravirel.commons.api.BankerInfoRequest;
import com.bravirel.commons.api.CaptchaRequest;
import com.bravirel.commons.api.CompanySuggestionRequest;
import com.bravirel.commons.api.LoginRequest;
import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.api.RegisterRequest;
import com.bravirel.commons.credit.CityDatabase;
import com.bravirel.commons.models.Location;
import com.bravirel.commons.models.LoginResult;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.stat.StatEvent;
import com.bravirel.commons.utils.ApiBus;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.Event;
import com.bravirel.commons.utils.EventListener;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.commons.utils.Registration;
import com.bravirel.commons.utils.SharedInstance;
import com.bravirel.commons.utils.UiUtils;
import com.bravirel.creditsearcher.adapters.FilterableListAdapter;
import com.bravirel.creditsearcher.functions.DropDownBar;
import com.bravirel.creditsearcher.functions.LocationFunctions;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册：向服务器请求验证码，校验输入并请求注册，注册成功后保存账号密码并更新登录状态。
 */

public class RegisterActivity extends BaseActivity implements EventListener {

	private AppLogger logger = AppLogger.getLogger(this.getClass());
	Spinner provinceSpinner;
	Spinner citySpinner;
	AutoCompleteTextView companyInput;
	EditText nameInput, phoneInput, verifyCodeInput;
	private EditText passwordInput, confirmPasswordInput;

	Button verifyButton, submitButton;
	boolean submitting = false;
	/**
	 * Seconds the code button stays locked after a code is sent; also the window in which onCreate
	 * resumes an earlier countdown.
	 */
	private final static int COUNTDOWN_SECONDS = 60;
	/**
	 * Both are volatile, so a write on one thread is seen on others; onDestroy nulls the handler,
	 * which stops later code-sent callbacks from starting a countdown.
	 */
	volatile Handler countdownHandler;
	volatile Thread countdownThread;
	private FilterableListAdapter suggestionAdapter;
	CityDatabase cityRepository;

	/**
	 * Phone and password of the pending submission, kept so onLoginSuccess can store them with the
	 * banker id once the chained login succeeds.
	 */
	private String phone, password;
	/**
	 * Builds a new thread on each call and keeps only the latest in countdownThread, which
	 * onDestroy interrupts.
	 */
	private void startCountdown(int seconds) {
		countdownThread = new CountdownThread(this, seconds);
		countdownThread.start();
	}
	private void loadProvinces() {
		List<String> provinceItems = cityRepository.listProvinces();
		// With a null list the spinner gets no adapter; loadCities then finds no selection, logs
		// it and returns.
		if (provinceItems == null) {
			logger.error("cannot find provinces!");
		} else {
			ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.list_item_spinner,
					provinceItems);
			provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			provinceSpinner.setAdapter(provinceAdapter);
		}
		// Fills the city spinner for whatever province the spinner selected first.
		loadCities();
	}

	final void showToast(String msg) {
		Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
	}

	final void loadCities() {
		String province = (String) provinceSpinner.getSelectedItem();
		if (TextUtils.isEmpty(province)) {
			logger.error("province == null");
			return;
		}
		// Example: a province P whose list is just [P] hides the spinner, and submitRegister then
		// sends P as the city too; a null or empty list does the same.
		List<String> cityItems = cityRepository.findCities(province);
		// a province whose only city is itself needs no city spinner
		if (cityItems == null || (cityItems.size() < 1) || (cityItems.size() == 1 && province.equals(cityItems.get(0)))) {
			citySpinner.setVisibility(View.GONE);
		} else {
			ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.list_item_spinner,
					cityItems);
			cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			citySpinner.setAdapter(cityAdapter);
			citySpinner.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Accepts 6 to 12 characters inclusive: a 5-character password fails, a 12-character one
	 * passes.
	 */
	private static boolean isPasswordValid(String pass){
		return !TextUtils.isEmpty(pass)&&(pass.length()>=6&&pass.length()<=12);
	}
	
	/**
	 * Checks fields in a fixed order (password, confirmation, company, name, phone, code); only
	 * the first failure is toasted and focused, so one tap reports one problem.
	 */
	final void submitRegister(){
		
		String password = UiUtils.getTrimmedText(passwordInput);
		String confirmPassword = UiUtils.getTrimmedText(confirmPasswordInput);
		String companyName = UiUtils.getTrimmedText(companyInput);
		String province = provinceSpinner.getSelectedItem().toString();
		String city;
		// A hidden city spinner means the province has no separate city, so the province name is
		// sent for both.
		if(citySpinner.getVisibility() == View.VISIBLE){
			city  = citySpinner.getSelectedItem().toString();
		}else{
			city = province;
		}
		String bankerName = UiUtils.getTrimmedText(nameInput);
		String phone = UiUtils.getTrimmedText(phoneInput);
		String verifyCode = UiUtils.getTrimmedText(verifyCodeInput);
		
		if(!isPasswordValid(password)){
			showToast("请输入有效的密码");
			passwordInput.requestFocus();
		}else if(!password.equals(confirmPassword)){
			showToast("两次输入的密码不一致");
			confirmPasswordInput.requestFocus();
		}else if(TextUtils.isEmpty(companyName)){
			showToast("请输入有效的公司名称");
			companyInput.requestFocus();
		}else if(TextUtils.isEmpty(bankerName)){
			showToast("请输入真实的姓名");
			nameInput.requestFocus();
		}else if(!isPhoneValid(phone)){
			showToast("请输入有效的手机号码");
			phoneInput.requestFocus();
		}else if(TextUtils.isEmpty(verifyCode)){
			showToast("请输入有效的验证码");
			verifyCodeInput.requestFocus();
		}else{
			new StatEvent("submit_forRegi").send(this.getBaseContext());
			// The locals shadow the fields; copying them here is what lets onLoginSuccess save the
			// credentials later.
			this.phone = phone;
			this.password = password;
			ApiBus bus = AppUtils.createApiBus(this);
			// register, then log in with the new account, then fetch the banker info
			ParamProvider provider  = bus.setTag("register").request(new RegisterRequest(companyName, province, city, bankerName, password, phone, verifyCode))
					.then(new LoginRequest(this.phone,this.password));
			// The banker-info request is built from the chain's ParamProvider, so it joins the
			// register-then-login chain; events for every stage reach the "register" subscribers.
			bus.request(new BankerInfoRequest(provider)).execute();
			
		}
	}
	
	/**
	 * Whole-string match of a 1 followed by exactly ten digits: "13812345678" passes, while a
	 * leading "+86" or a ten-digit number fails.
	 */
	static boolean isPhoneValid(String phone) {
		return ((!TextUtils.isEmpty(phone)) && phone.matches("1[0-9]{10}"));
	}

	/**
	 * A non-empty keyword sends a suggestion request, with cancelPrevious chained on, whose result
	 * reaches onGetSuggestion; an empty keyword clears the drop-down list.
	 */
	final void requestSuggestions(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			ApiBus bus = AppUtils.createApiBus(this);
			bus.setTag("register get suggestion").request(new CompanySuggestionRequest(keyword)).cancelPrevious().execute();
		} else {
			suggestionAdapter.setItems(null);
		}
	}
	
	/**
	 * onVerifyCodeApiEvent disables the button when this starts; only failure re-enables it, while
	 * success starts the countdown.
	 */
	final void requestVerifyCode(String phone){
		ApiBus bus = AppUtils.createApiBus(this);
		bus.setTag("register get verify code").request(new CaptchaRequest(phone)).execute();
	}

	public void onLocationStatus(Location location, LocationFunctions.LOCATION_STATUS status) {
		// Runs the update through runOnUiThread, so the thread the callback arrives on does not
		// matter.
		runOnUiThread(new LocationUpdateRunnable(this, status, location));
	}

	@Override
	public boolean shouldRemove(Object eventObject, Event broadcastEvent) {
		// Returns acceptLocation's result, which is always true here.
		return acceptLocation((Location) eventObject, (LocationFunctions.LOCATION_STATUS) broadcastEvent);
	}

	@Override
	public void dispatch(Object eventObject, Event broadcastEvent) {
		onLocationStatus((Location) eventObject, (LocationFunctions.LOCATION_STATUS) broadcastEvent);
	}

	public boolean acceptLocation(Location location, LocationFunctions.LOCATION_STATUS status) {
		return true;
	}

	@Override
	public void finish() {
		// The slide-out animation applies to every finish, including the one after a successful
		// registration.
		super.finish();
		overridePendingTransition(R.anim.hold_still, R.anim.slide_out_right);

	}

	@Subscribe("register")
	public void onApiEvent(ApiBus.API_EVENT event) {
		// PRE shows dialog 9 and POST removes it, for any stage of the register chain.
		switch (event) {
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
	

	@Subscribe("register")
	public void onApiFailed(ApiResult result) {
		AppUtils.showApiError(this, result);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerKeyboardStateListener();
		// The title bar is created first because the layout is inflated through it before
		// setContentView.
		titleBar = DropDownBar.create(this);
		/* Content view */
		setContentView(titleBar.inflateContent(R.layout.activity_register_new));
		titleBar
				.setTitle("申请注册");
		titleBar.setHomeAsUpEnabled(true);

		/* binding & initializing view start */
		provinceSpinner = (Spinner) this.findViewById(R.id.register_province_spinner);
		citySpinner = (Spinner) this.findViewById(R.id.register_city_spinner);
		companyInput = (AutoCompleteTextView) this.findViewById(R.id.register_company_edit);
		nameInput = (EditText) this.findViewById(R.id.register_name_edit);
		phoneInput = (EditText) this.findViewById(R.id.register_phone_edit);
		verifyCodeInput = (EditText) this.findViewById(R.id.register_verify_edit);
		passwordInput = (EditText) this.findViewById(R.id.password_edit);
		confirmPasswordInput = (EditText) this.findViewById(R.id.confirm_password_edit);
		verifyButton = (Button) this.findViewById(R.id.get_verify_code_button);
		submitButton = (Button) this.findViewById(R.id.register_submit_button);
		hintView = this.findViewById(R.id.register_bottom_hint_textview);
		
		

		/* binding & initializing view end */

		suggestionAdapter = new FilterableListAdapter(this);
		companyInput.setAdapter(suggestionAdapter);
		// The drop-down spans the screen width minus padding_register on each side.
		companyInput.setDropDownWidth(UiUtils.getScreenWidth(this) - 2 * FormatUtils.dimenToPx(this, R.dimen.padding_register));
		companyInput.setDropDownVerticalOffset(0);
		

		// Each listener is handed this activity, so text, key, editor, selection and click events
		// route back into its methods.
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		verifyCodeInput.setOnKeyListener(new EnterKeyListener(this));
		companyInput.addTextChangedListener(new CompanySuggestionWatcher(this));
		nameInput.setOnEditorActionListener(new DoneActionListener(this));
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
		citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
		verifyButton.setOnClickListener(new SendCodeClickListener(this));
		submitButton.setOnClickListener(new RegisterSubmitClickListener(this));


		// Registers this activity as the location listener and asks for a fix right away.
		locationFunctions = AppUtils.getLocationFunctions(getBaseContext());
		locationRegistration = locationFunctions.register(this);
		locationFunctions.locate();

		// The database must exist before loadProvinces reads it; onDestroy closes it.
		cityRepository = new CityDatabase(getBaseContext());
		loadProvinces();
		// The handler takes the bound button and phone field, so it is made after binding and
		// before a resumed countdown may start.
		countdownHandler = new CountdownHandler(verifyButton,phoneInput);
		
		// resume the countdown if a code was sent less than a minute ago
		long lastSendTime = AppPreferences.getLastSendVerifyCodeTime(this);
		// Example: a code sent 15 seconds ago gives 15 here and a 45-second countdown; at 60 or
		// more the button just follows whether the current phone text is valid.
		long secondsSkipped = (System.currentTimeMillis()-lastSendTime)/1000;
		if(secondsSkipped < COUNTDOWN_SECONDS){
			startCountdown((int)(COUNTDOWN_SECONDS-secondsSkipped));
		}else{
			verifyButton.setEnabled(isPhoneValid(UiUtils.getTrimmedText(phoneInput)));
		}
		
	}

	private DropDownBar titleBar;
	private LocationFunctions locationFunctions;
	private Registration locationRegistration;
	private View hintView;

	@Override
	protected void onDestroy() {
		// Stops the countdown thread and drops pending handler messages before teardown.
		if(countdownThread != null){
			countdownThread.interrupt();
		}
		countdownHandler.removeCallbacksAndMessages(null);
		countdownHandler = null;
		super.onDestroy();
		cityRepository.close();
	}

	@Subscribe("register")
	public void onFetchDataSuccess(MyInfo myInfo) {
		// Last stage of the chain: saves the fetched info, posts true under "login_changed" for
		// other subscribers, confirms and closes.
		AppPreferences.saveMyInfo(this, myInfo);
		Bus.getDef().post(true,"login_changed");
		showToast("注册成功！");
		finish();

	}

	@Subscribe("register get suggestion")
	public void onGetSuggestion(ArrayList<String> items) {
		logger.debug("onGetSuggestion" + items);
		// Replaces the drop-down entries with the server's list for the latest keyword.
		suggestionAdapter.setItems(items);

	}

	@Override
	protected void onKeyBoardStateChanged(boolean isShown) {
		super.onKeyBoardStateChanged(isShown);
		// Hides the bottom hint while the soft keyboard is up and restores it when the keyboard
		// closes.
		if (isShown) {
			hintView.setVisibility(View.GONE);
		} else {
			hintView.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe("register")
	public void onLoginSuccess(LoginResult result) {
		// Runs after the chained login; stores the phone and password kept by submitRegister with
		// the returned banker id.
		AppPreferences.saveAccount(this.getBaseContext(), this.phone, this.password, result.getBanker_id());
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action_settings item acts as back on this screen.
		case R.id.action_settings:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Subscribe("register")
	public void onRegisterSuccess(SharedInstance dummy) {
		// Registration itself needs no handling here; the chain goes on to the login request.
		logger.debug("onRegisterSuccess");
	}

	@Subscribe("register get verify code")
	public void onVerifyCodeApiEvent(ApiBus.API_EVENT event){
		switch (event) {
		case PRE:
			// Disabled at the start so a second code request cannot be sent while one is running;
			// POST leaves it disabled.
			verifyButton.setEnabled(false);
			showDialogFragment(9);
			break;
		case POST:
			removeDialogFragment(9);
			break;
		default:
			break;
		}
	}
	
	@Subscribe("register get verify code")
	public void onVerifyCodeApiFailed(ApiResult result) {
		AppUtils.showApiError(this, result);
		verifyButton.setEnabled(true);
	}


	@Subscribe("register get verify code")
	public void onVerifyCodeSuccess(SharedInstance dummy) {
		showToast("验证码已经发送到您手机");
		// The send time is saved so onCreate can resume the countdown if the screen is reopened
		// within a minute.
		AppPreferences.saveLastSendVerifyCodeTime(getBaseContext(), System.currentTimeMillis());
		new StatEvent("phone_verfi_code").send(getBaseContext());
		if(countdownHandler != null){
			startCountdown(COUNTDOWN_SECONDS);
		}
	}
}
