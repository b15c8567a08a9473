/*
 * End-to-end tests of the request classes against a local ApiServer. Each test builds an ApiBus
 * chain, runs it, and checks what was posted on the default bus under the chain's tag. This object
 * subscribes to every tag the tests use and records the events in order. run() expects them framed
 * by API_EVENT.PRE and POST and returns what lies between. Tests that need an account call login()
 * first, which also saves the account that later requests rely on. The asserted names, ids and
 * amounts are the data ApiServer holds for these accounts and applications.
 */
package com.bravirel.commons.api;

import static org.junit.Assert.*;

import android.content.Context;

import com.bravirel.TestSupport;
import com.bravirel.commons.constants.Response;
import com.bravirel.commons.models.*;
import com.bravirel.commons.utils.*;
import com.bravirel.commons.utils.ApiBus.API_EVENT;
import com.bravirel.stubserver.ApiServer;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.time.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRoundTripTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * All subscribed tags append to this one list, so each chain must finish before the next one
	 * runs.
	 */
	private final List<Object> events = new ArrayList<Object>();
	private ApiServer server;

	@Subscribe({ "login", "credit list", "credit list get customer", "apply detail get customer", "customer msg",
			"recharge record", "apply detail change status", "apply detail check order", "register",
			"register get verify code" })
	public void onApiEvent(Object event) {
		events.add(event);
	}

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Registered per test and unregistered before the server is stopped, so events from
		// another test's object are never mixed in.
		Bus.getDef().register(this);
	}

	@After
	public void tearDown() throws Exception {
		Bus.getDef().unregister(this);
		TestSupport.stopServer(server);
	}

	/** Runs the chain; returns what its tag received between PRE and POST. */
	private List<Object> run(ApiBus bus) throws Exception {
		events.clear();
		bus.execute();
		// This waits at most 10 seconds for POST to arrive; after that waitFor throws.
		TestSupport.waitFor(() -> events.contains(API_EVENT.POST));
		// PRE must be the first event recorded, and POST the last.
		assertEquals(API_EVENT.PRE, events.remove(0));
		assertEquals(API_EVENT.POST, events.remove(events.size() - 1));
		return new ArrayList<Object>(events);
	}

	private List<Object> login() throws Exception {
		ApiBus bus = AppUtils.createApiBus(app).tag("login");
		// The login request's result reaches BankerInfoRequest through this ParamProvider, so the
		// two run in order within one chain.
		ParamProvider login = bus.add(new LoginRequest("13800000000", "123456"));
		List<Object> got = run(bus.addLast(new BankerInfoRequest(login)));
		// Saving the account is what makes the later requests, and isLoggedIn, act as this banker.
		AppPreferences.saveAccount(app, "13800000000", "123456", ((LoginResult) got.get(0)).getBanker_id());
		return got;
	}

	private Object one(String tag, Request request) throws Exception {
		List<Object> got = run(AppUtils.createApiBus(app).tag(tag).request(request));
		// Each single request must post exactly one result between PRE and POST.
		assertEquals(1, got.size());
		return got.get(0);
	}

	@Test
	public void loginThenBankerInfo() throws Exception {
		List<Object> got = login();
		LoginResult login = (LoginResult) got.get(0);
		assertEquals("10001", login.getBanker_id());
		assertEquals("北京市", login.getCity_name());
		MyInfo info = (MyInfo) got.get(1);
		assertEquals("测试信贷员", info.getName());
		assertEquals(3, info.getStatus());
		assertTrue(AppUtils.isLoggedIn(app, false));
		// A wrong password yields an ApiResult carrying the server's message rather than a
		// LoginResult.
		ApiResult wrong = (ApiResult) one("login", new LoginRequest("13800000000", "bad"));
		assertEquals("手机号或密码错误", wrong.getMessage());
	}

	@Test
	public void listThenClaim() throws Exception {
		login();
		CreditItem free = (CreditItem) list().get(0);
		assertEquals("1006", free.getApplyId());
		assertEquals(0, free.getClaimed());
		// The phone number is hidden until the item is claimed.
		assertNull(free.getTel());
		// The apply time is compared in epoch milliseconds: the local time in Asia/Shanghai is
		// converted to epoch seconds and multiplied by 1000.
		long applied = LocalDateTime.parse("2025-05-31T14:20").atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond();
		assertEquals(applied * 1000, free.getApplyTime());
		CreditItem claimed = (CreditItem) one("credit list get customer", new ClaimRequest("1006"));
		assertEquals(2, claimed.getClaimed());
		assertEquals("13911020006", claimed.getTel());
		// The claim time is checked against the current time, with up to 5 seconds allowed for the
		// round trip.
		assertTrue(Math.abs(claimed.getClaim_time() - System.currentTimeMillis()) < 5000);
		assertEquals(2, ((CreditItem) list().get(0)).getClaimed());
		AppPreferences.clearAccount(app);
		// Without a saved account the same claimed item reads 1 instead of 2.
		assertEquals(1, ((CreditItem) list().get(0)).getClaimed());
	}

	private List list() throws Exception {
		// The list for 北京市 and 东城区 must hold exactly one item, and callers read it at index 0.
		List items = ((CreditItems) one("credit list", new GetUsersRequest("北京市", "东城区"))).getResArry();
		assertEquals(1, items.size());
		return items;
	}

	@Test
	public void paidClaimRefusedForShortBalanceThenPaid() throws Exception {
		login();
		// Application 1002 costs 30 to claim, and the new account's balance of 0 is not enough.
		ApiResult refused = (ApiResult) one("apply detail get customer", new ClaimRequest("1002"));
		assertEquals(Response.RESPONSE_ERROR, refused.getResponse());
		assertEquals("余额不足：领取该客户需30元，当前余额0元，请先充值", refused.getMessage());
		// After raising the balance to 50, the claim costs 30 and leaves 20, which is then
		// reported as the string "20" with one 30 record for 1002.
		server.setBalance("10001", 50);
		assertEquals(2, ((CreditItem) one("apply detail get customer", new ClaimRequest("1002"))).getClaimed());
		CustomerMsg msg = (CustomerMsg) one("customer msg", new CheckBalanceRequest());
		assertEquals("20", msg.getBalance());
		List records = ((RechargeRecordMain) one("recharge record", new BankerHistoryRequest())).getList();
		assertEquals(1, records.size());
		assertEquals("30", ((RechargeRecord) records.get(0)).getAmount());
		assertEquals("1002", ((RechargeRecord) records.get(0)).getApply_id());
	}

	@Test
	public void setStatus() throws Exception {
		login();
		one("apply detail get customer", new ClaimRequest("1001"));
		// After the change, the server's stored status for 1001 must read 2.
		ChangeStatusResult result = (ChangeStatusResult) one("apply detail change status", new SetStatusRequest("1001", 2));
		assertTrue(Math.abs(result.getTime() - System.currentTimeMillis()) < 5000);
		assertEquals(2, (int) server.orderStatus("1001"));
	}

	@Test
	public void checkOrder() throws Exception {
		login();
		one("apply detail get customer", new ClaimRequest("1001"));
		assertTrue(((CheckOrder) one("apply detail check order", new CheckOrderRequest("1001"))).isSuccess());
		// Once the server expires the order, the same check reports failure.
		server.expireOrder("1001");
		assertFalse(((CheckOrder) one("apply detail check order", new CheckOrderRequest("1001"))).isSuccess());
	}

	@Test
	public void registerWithTheCaptcha() throws Exception {
		one("register get verify code", new CaptchaRequest("13900000001"));
		// The code that was sent is read back from the server, so the registration uses a valid
		// captcha.
		String code = server.lastSmsCode("13900000001");
		ApiBus bus = AppUtils.createApiBus(app);
		// The chain runs register, then login, then banker info, so results arrive at indexes 0, 1
		// and 2.
		ParamProvider provider = bus.setTag("register")
				.request(new RegisterRequest("招商银行", "广东省", "深圳市", "王五", "abc123", "13900000001", code))
				.then(new LoginRequest("13900000001", "abc123"));
		List<Object> got = run(bus.request(new BankerInfoRequest(provider)));
		// The banker id is the one the server assigned at registration, so it is looked up rather
		// than fixed.
		assertEquals(server.bankerId("13900000001"), ((LoginResult) got.get(1)).getBanker_id());
		assertEquals("王五", ((MyInfo) got.get(2)).getName());
		assertEquals("深圳市", ((MyInfo) got.get(2)).getCity());
	}
}
