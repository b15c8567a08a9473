/*
 * Covers shared utilities outside the screen flows: the tagged event bus, multipart upload through
 * HttpRequester, the mapping of failures to ApiResult codes and toast text, region and date
 * formatting, and account preferences. The upload test runs a local HttpServer on a free port that
 * records the one request it receives. The preference test uses the application's shared
 * preferences, so it starts logged out and ends by clearing the account.
 */
package com.bravirel.commons.utils;

import static com.bravirel.commons.constants.Response.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.bravirel.commons.exceptions.*;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.creditsearcher.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.*;
import java.util.*;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonsUtilsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	public static class Screen {
		final List<String> got = new ArrayList<String>();

		@Subscribe("login")
		public void onText(String s) { got.add("login:" + s); }

		@Subscribe({"login", "login_changed"})
		public void onFlag(Boolean b) { got.add("flag:" + b); }

		@Subscribe
		public void onUntagged(String s) { got.add("untagged:" + s); }
	}

	@Test
	public void taggedBusDeliversByTagAndTypeUntilUnregistered() {
		// Bus.getDef() is shared across tests, so the screen is unregistered before the test ends.
		Bus bus = Bus.getDef();
		Screen screen = new Screen();
		bus.register(screen);
		bus.post("a", "login");
		bus.post(true, "login_changed");
		bus.post("b");
		// An Integer under login matches no handler, because onText takes a String and onFlag a
		// Boolean.
		bus.post(1, "login");
		// A String under an unknown tag reaches neither onText nor the untagged handler.
		bus.post("c", "other tag");
		bus.unregister(screen);
		// Posted after unregister, so nothing records it.
		bus.post("d", "login");
		assertEquals(Arrays.asList("login:a", "flag:true", "untagged:b"), screen.got);
	}

	@Test
	public void uploadSendsTheFileAsTheNamedPart() throws Exception {
		// Eight ASCII bytes that must appear unchanged inside the multipart body.
		File file = File.createTempFile("card", ".jpg");
		Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.US_ASCII));
		StringBuilder got = new StringBuilder();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Records the Content-Type header and the whole body separated by |, then answers ok so
		// that upload has a body to return.
		server.createContext("/", exchange -> {
			got.append(exchange.getRequestHeaders().getFirst("Content-Type")).append('|')
					.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII));
			// 2 is the byte length of ok.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes(StandardCharsets.US_ASCII));
			exchange.close();
		});
		server.start();
		try {
			assertEquals("ok", HttpRequester.upload("http://127.0.0.1:" + server.getAddress().getPort() + "/up", null,
					"photo", "front.jpg", file));
		} finally {
			server.stop(0);
		}
		// Expected request: a fixed ****** boundary, one part named photo with the given file
		// name, type image/jpeg and binary transfer, the raw bytes, and then the closing boundary
		// with its trailing dashes.
		assertEquals("multipart/form-data;boundary=******|--******\r\n"
				+ "Content-Disposition: form-data; name=\"photo\"; filename=\"front.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\nTransfer-Encoding: binary\r\n\r\nJPEGDATA\r\n--******--\r\n", got.toString());
	}

	@Test
	public void apiResultMapsEachFailureToResponseAndMessage() {
		// Each row holds the failure, the response ApiResult must report, and the toast text,
		// either as a literal or as a string resource id. A ResponseCodeException shows its own
		// message, or the generic resource when that message is null. A 302 and a plain
		// IOException both end in UNKNOWN.
		Object[][] table = {
				{ new ResponseCodeException(1, "余额不足"), RESPONSE_ERROR, "余额不足" },
				{ new ResponseCodeException(1, null), RESPONSE_ERROR, R.string.response_error },
				{ new HttpBadRequestException("b"), HTTP_BAD_REQUEST, R.string.http_bad_request },
				{ new HttpUnauthorizedException("b"), HTTP_UNAUTHORIZED, R.string.http_unauthorized },
				{ new HttpForbiddenException("b"), HTTP_FORBIDDEN, R.string.http_forbidden },
				{ new HttpNotFoundException("b"), HTTP_NOT_FOUND, R.string.http_not_found },
				{ new HttpInternalErrorException("b"), HTTP_INTERNAL_ERROR, R.string.http_internal_error },
				{ new UnknownHostException("h"), UNKNOWN_HOST, R.string.unknown_host },
				{ new SocketTimeoutException(), SOCKET_TIMEOUT, R.string.socket_timeout },
				{ new JSONException("x"), JSON_ERROR, R.string.json_error },
				{ new HttpUnknownException("response code:302"), UNKNOWN, R.string.error_unknown },
				{ new IOException(), UNKNOWN, R.string.error_unknown } };
		for (Object[] row : table) {
			ApiResult result = ApiResult.failure((Exception) row[0]);
			assertEquals(row[1], result.getResponse());
			assertFalse(result.isSuccess());
			AppUtils.showResultToast(app, result);
			// Integer rows are resource ids resolved through the context; String rows are compared
			// as given.
			Object text = row[2] instanceof Integer ? app.getString((Integer) row[2]) : row[2];
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void formatUtilsRules() {
		// formatRegion joins the two parts with one space and drops a part that is empty or null.
		assertEquals("北京 朝阳区", FormatUtils.formatRegion("北京", "朝阳区"));
		assertEquals("北京", FormatUtils.formatRegion("北京", ""));
		assertEquals("朝阳区", FormatUtils.formatRegion(null, "朝阳区"));
		// Months are zero-based in GregorianCalendar, so Calendar.JUNE gives 2 June 2025 09:05 in
		// the default time zone.
		long t = new GregorianCalendar(2025, Calendar.JUNE, 2, 9, 5).getTimeInMillis();
		assertEquals("2025/06/02", FormatUtils.formatSlashDate(t));
		assertEquals("2025年6月2日 09:05", FormatUtils.formatChineseDateTime(t));
		assertEquals("2025-06-02 09:05", FormatUtils.formatDateTime(t));
		assertEquals("06-02 09:05", FormatUtils.formatShortDateTime(t));
		// A date that is neither today nor yesterday falls back to the short month-day form.
		assertEquals("06-02 09:05", FormatUtils.formatRelativeDate(t));
		long now = System.currentTimeMillis();
		assertTrue(FormatUtils.formatRelativeDate(now).startsWith("今天 "));
		assertTrue(FormatUtils.formatRelativeDate(now - 24 * 3600 * 1000L).startsWith("昨天 "));
		// The bank number comes from the URL's file name: bank_3 has a drawable, while bank_12 and
		// a name without bank_ both give 0.
		assertEquals(R.drawable.img_bank_3, FormatUtils.getBankIconRes("http://x/bank_3.png"));
		assertEquals(0, FormatUtils.getBankIconRes("http://x/bank_12.png"));
		assertEquals(0, FormatUtils.getBankIconRes("http://x/card.png"));
	}

	@Test
	public void preferencesAccountSaveAndClear() {
		// No account is stored yet.
		assertFalse(AppUtils.isLoggedIn(app, false));
		AppPreferences.saveAccount(app, "13800000000", "123456", null);
		// An account saved with a null banker id still counts as logged out.
		assertFalse(AppUtils.isLoggedIn(app, false));
		AppPreferences.saveAccount(app, "13800000000", "123456", "10001");
		MyInfo info = new MyInfo();
		info.setCity("北京");
		AppPreferences.saveMyInfo(app, info);
		// A banker id makes the account logged in, and the saved info supplies the city read back
		// below.
		assertTrue(AppUtils.isLoggedIn(app, false));
		assertEquals("10001", AppPreferences.getBankerId(app));
		assertEquals("北京", AppPreferences.getMyCity(app));
		// clearAccount removes the saved info as well as the account, so the city is gone too.
		AppPreferences.clearAccount(app);
		assertFalse(AppUtils.isLoggedIn(app, false));
		assertNull(AppPreferences.getMyInfo(app));
		assertNull(AppPreferences.getMyCity(app));
	}
}
