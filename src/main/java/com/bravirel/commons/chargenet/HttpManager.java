/*
 * Produces a signature from a parameter map and a secret. The TreeMap copy sorts by name without
 * changing the caller's map; for example, {b=2, a=1} with secret s hashes the text a=1&b=2s.
 */
package com.bravirel.commons.chargenet;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the recharge portal's request parameters.
 */
public class HttpManager {
	/**
	 * MD5 (lower-case hex) of the parameters sorted by name as name=value joined by '&',
	 * followed by the secret. Null when MD5 or UTF-8 is unavailable.
	 */
	public static String getSignature(Map<String, String> params, String secret) {
		StringBuilder base = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			if (base.length() > 0) {
				base.append('&');
			}
			base.append(param.getKey()).append('=').append(param.getValue());
		}
		base.append(secret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(base.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// OR with 0x100 gives three hex digits, and dropping the first keeps two, so byte
				// 0x0A becomes 0a.
				hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
