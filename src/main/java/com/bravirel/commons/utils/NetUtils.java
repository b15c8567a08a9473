/*
 * Network helpers over Android's ConnectivityManager and TelephonyManager: connection state and
 * type, carrier name, local IP, and an HTTP proxy choice used for downloads. getProxyAddress picks
 * a proxy only on mobile networks. It first checks a fixed table of APN names in getApnProxy and,
 * when the APN is not in that table, reads the preferred-APN row of the telephony provider.
 * downloadBitmap calls it on each request and connects either directly or through the returned
 * HTTP proxy.
 */
package com.bravirel.commons.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

@SuppressLint("DefaultLocale")
public class NetUtils {
	private static final String COLUMN_PROXY = "proxy";
	private static final String COLUMN_PORT = "port";
	private static final String COLUMN_CURRENT = "current";
	private static final String PREFER_APN_URI = "content://telephony/carriers/preferapn";
	private static final AppLogger log = AppLogger.getLogger(NetUtils.class);

	private NetUtils() {
	}

	public static String getLocalIpAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					// The first non-loopback address found across all interfaces wins, in
					// enumeration order, so it may be IPv4 or IPv6; no match, or a
					// SocketException, gives null.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			log.debug(ex.toString());
		}
		return null;
	}

	public static boolean isNetworkAvailable(Context con) {
		ConnectivityManager cManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();

		// A network that is still connecting counts as available, unlike isWifi, which needs a
		// finished connection.
		return (info != null && info.isConnectedOrConnecting());
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		// getTypeName is lowercased before the compare, so its case does not matter.
		return (info != null && info.isConnected() && info.getTypeName()
				.toLowerCase().equals("wifi"));
	}

	/**
	 * Must be called on a worker thread, or else raise NetworkOnMainThread
	 * exception.
	 */
	public static Bitmap downloadBitmap(Context con, String content)
			throws IOException {
		URL url;
		HttpURLConnection connection = null;
		InputStream stream = null;
		ByteArrayOutputStream buffer = null;
		Bitmap image = null;

		try {
			url = new URL(content);
			// A null proxy means connect directly; Proxy.NO_PROXY also keeps any system-wide proxy
			// out of the request.
			InetSocketAddress proxy = getProxyAddress(con);

			if (proxy == null) {
				connection = (HttpURLConnection) url
						.openConnection(Proxy.NO_PROXY);
			} else {
				connection = (HttpURLConnection) url
						.openConnection(new Proxy(Proxy.Type.HTTP, proxy));
			}
			// Only a 20-second read timeout is set; the connect timeout stays at the connection's
			// default.
			connection.setReadTimeout(20 * 1000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			stream = connection.getInputStream();
			stream = new BufferedInputStream(stream, 2 * 1024);

			buffer = new ByteArrayOutputStream(2048);
			byte[] bytes = new byte[1024];
			int count;
			// Reads in 1024-byte chunks until read returns -1, keeping the whole body in memory
			// before decoding.
			while ((count = stream.read(bytes)) > 0) {
				buffer.write(bytes, 0, count);
			}

			buffer.flush();

			byte[] imageBytes = buffer.toByteArray();
			// decodeByteArray gives null when the bytes are not a decodable image, so callers must
			// handle a null Bitmap.
			image = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
		} catch (Exception ex) {
			// Any failure here, including a malformed URL or HTTP error, is logged and the method
			// returns null; only an IOException from the closes in finally reaches the caller.
			log.error(ex.getMessage(), ex);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}

			if (stream != null) {
				stream.close();
			}

			if (buffer != null) {
				buffer.close();
			}
		}

		return image;
	}

	public static InetSocketAddress getProxyAddress(Context con) {
		InetSocketAddress ret = null;

		String host = null;
		int port = 80;

		// Proxies are looked up only on a mobile network; Wi-Fi, no network or a null context give
		// null.
		if (con != null && isMobileNetwork(con)) {
			ret = getApnProxy(con);

			if (ret != null) {
				// port 9999 marks a direct (non-proxied) APN
				if (ret.getPort() == 9999) {
					ret = null;
				}
			} else {
				// Fallback for APN names not in getApnProxy's table: scan the preferred-APN rows
				// of the telephony content provider.
				Cursor cursor = null;
				Uri uri = Uri.parse(PREFER_APN_URI);
				try {
					cursor = con.getContentResolver().query(uri, null, null,
							null, null);
					if (cursor != null) {
						for (int i = 0; i < cursor.getCount(); i++) {
							cursor.moveToPosition(i);
							int current = cursor
									.getColumnIndex(COLUMN_CURRENT);
							int proxyIndex = cursor.getColumnIndex(COLUMN_PROXY);
							int portIndex = cursor.getColumnIndex(COLUMN_PORT);
							// Rows lacking any of the three columns are skipped.
							if (current >= 0 && proxyIndex >= 0 && portIndex >= 0) {
								current = cursor.getInt(current);

								if (current == 1) {
									proxyIndex = cursor.getColumnIndex(COLUMN_PROXY);
									if (!cursor.isNull(proxyIndex)) {
										host = cursor.getString(proxyIndex);
									}

									portIndex = cursor
											.getColumnIndex(COLUMN_PORT);
									// A null port column falls back to 80.
									port = cursor.isNull(portIndex) ? 80
											: cursor.getInt(portIndex);

									// An empty proxy host leaves ret null, meaning a direct
									// connection, yet the loop still stops at this first current
									// row.
									if (!TextUtils.isEmpty(host)) {
										ret = new InetSocketAddress(host, port);
									}

									break;
								}
							}
						}
					}
				} catch (Exception ex) {
					// Any exception from the query or cursor is logged, not thrown, and ret stays
					// null.
					log.error(ex.getMessage(), ex);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

		}

		return ret;
	}

	public static String getNetworkType(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String ret;

		if (info == null) {
			ret = "other";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			ret = "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_WIMAX) {
			ret = "wimax";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Mobile networks report their subtype name from NetworkInfo instead of a fixed label;
			// no network or any other type gives "other".
			ret = info.getSubtypeName();
		} else {
			ret = "other";
		}

		return ret;
	}

	public static String getCarrierName(Context con) {
		String ret = "Other";

		TelephonyManager manager = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty operator code, or one not listed below, leaves "Other".
		String operator = manager.getSimOperator();
		if (!TextUtils.isEmpty(operator)) {
			if (operator.equals("46000") || operator.equals("46002")) {
				ret = "China Mobile";
			} else if (operator.equals("46001")) {
				ret = "China Unicom";
			} else if (operator.equals("46003")) {
				ret = "China Telecom";
			}
		}

		return ret;
	}

	private static InetSocketAddress getApnProxy(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		InetSocketAddress ret = null;

		// Only mobile networks are matched; the extra info holds the APN name, compared without
		// regard to case.
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = info.getExtraInfo();

			if ("cmnet".equalsIgnoreCase(extraInfo)
					|| "3gnet".equalsIgnoreCase(extraInfo)
					|| "uninet".equalsIgnoreCase(extraInfo)
					|| "ctnet".equalsIgnoreCase(extraInfo)) {
				ret = InetSocketAddress.createUnresolved("127.0.0.1", 9999);
			} else if ("3gwap".equalsIgnoreCase(extraInfo)) {
				// createUnresolved skips a DNS lookup; each of these APN names maps to the fixed
				// host shown with port 80.
				ret = InetSocketAddress.createUnresolved("10.0.0.172", 80);
			} else if ("cmwap".equalsIgnoreCase(extraInfo)) {
				ret = InetSocketAddress.createUnresolved("10.0.0.172", 80);
			} else if ("uniwap".equalsIgnoreCase(extraInfo)) {
				ret = InetSocketAddress.createUnresolved("10.0.0.172", 80);
			} else if ("ctwap".equalsIgnoreCase(extraInfo)) {
				ret = InetSocketAddress.createUnresolved("10.0.0.200", 80);
			}
		}

		// An unknown or null APN name gives null, which sends getProxyAddress on to the
		// preferred-APN query.
		return ret;
	}

	private static boolean isMobileNetwork(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		return (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}
}
