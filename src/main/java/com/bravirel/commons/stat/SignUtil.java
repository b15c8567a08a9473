/*
 * Helpers for signing and encoding request data. They build a device identifier from telephony and
 * settings values, an MD5 signature over sorted parameters, and AES encryption to and from hex
 * with a key derived from APP_KEY_SEED. They also do plain hex and MD5 conversions. encryptToHex
 * and decryptFromHex derive their key the same way, so both depend on APP_KEY_SEED being the same
 * between them.
 */
package com.bravirel.commons.stat;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

class SignUtil {

	/**
	 * Seed for deriveKey; encryptToHex and decryptFromHex read it on every call, so both must see
	 * the same value.
	 */
	public static String APP_KEY_SEED = "YOUR_AES_KEY_SEED";
	private static final String HEX_CHARS = "0123456789ABCDEF";

	/* 生成device_info */
	public static String getDeviceInfo(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Each of device id, SIM serial and ANDROID_ID becomes an empty string when null, and the
		// three are joined without separators.
		String deviceInfo = mTelephonyManager.getDeviceId() == null ? ""
				: mTelephonyManager.getDeviceId();
		deviceInfo += mTelephonyManager.getSimSerialNumber() == null ? ""
				: mTelephonyManager.getSimSerialNumber();
		deviceInfo += (android.provider.Settings.Secure.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID) == null ? ""
				: android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID));

		return deviceInfo;
	}

	public static String encryptToHex(String plainText) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return toHex(aesEncrypt(deriveKey(APP_KEY_SEED.getBytes()),
				plainText.getBytes()));
	}

	/**
	 * MD5加密：参数按键排序拼接后追加secret
	 */
	public static String md5Sign(Map<String, String> params, String secret) {
		StringBuilder mds = new StringBuilder();
		try {
			// TreeMap sorts by key, so the signature doesn't depend on map order; a null params
			// map throws here, and the method returns null.
			Map<String, String> sortedMap = new TreeMap<String, String>(params);
			Set<Map.Entry<String, String>> entrys = sortedMap.entrySet();

			StringBuilder baseString = new StringBuilder();
			for (Map.Entry<String, String> param : entrys) {
				// Pairs are joined as key=value with no separator, then the secret is appended:
				// {b=2, a=1} with secret s hashes a=1b=2s.
				baseString.append(param.getKey()).append("=")
						.append(param.getValue());
			}

			baseString.append(secret);

			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bs = md.digest(baseString.toString().getBytes("UTF-8"));

			for (int i = 0; i < bs.length; i++) {
				// Masking turns the signed byte into 0 to 255, and a single hex digit gets a
				// leading zero, so 5 becomes 05 and the digest is 32 lowercase characters.
				int v = bs[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if (hv.length() == 1) {
					mds.append("0");
				}
				mds.append(hv);
			}
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		}
		return mds.toString();
	}

	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		// Output is uppercase, two characters per byte; a null buffer gives an empty string.
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHexByte(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHexByte(StringBuffer sb, byte b) {
		// The 0xf masks drop sign extension, so byte -1 gives F and F, written FF.
		sb.append(HEX_CHARS.charAt((b >> 4) & 0xf)).append(
				HEX_CHARS.charAt(b & 0xf));
	}

	private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(clear);
	}

	public static String decryptFromHex(String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] enc = aesDecrypt(deriveKey(APP_KEY_SEED.getBytes()),
				hexToBytes(encrypted));
		return new String(enc);
	}

	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		// A SHA1PRNG generator from the Crypto provider is seeded with the seed bytes and drives a
		// 128-bit key, so each call rebuilds the key from the seed instead of storing it. Where
		// that provider is missing, NoSuchProviderException reaches the caller.
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr); 
		SecretKey skey = kgen.generateKey();
		return skey.getEncoded();
	}

	private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}

	public static String stringToHex(String string) {
		return toHex(string.getBytes());
	}

	public static String hexToString(String hexString) {
		byte[] bval = hexToBytes(hexString);
		return new String(bval);
	}

	public static byte[] hexToBytes(String inHex) {
		// Two hex digits make one byte; an odd trailing digit is ignored, and a non-hex pair
		// throws NumberFormatException.
		int len = inHex.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			// Pairs parse to 0 through 255, and byteValue wraps them, so FF becomes -1.
			result[i] = Integer.valueOf(inHex.substring(i * 2, i * 2 + 2), 16)
					.byteValue();
		}
		return result;
	}
	
	public static String md5Hex(String message) {

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		try {

			MessageDigest md = MessageDigest
					.getInstance("MD5");

			// Uses the platform default charset, unlike md5Sign, which encodes UTF-8.
			md.update(message.getBytes());

			byte[] tmp = md.digest();

			char[] str = new char[16 * 2];

			int k = 0;

			for (int i = 0; i < 16; i++) {

				byte byte0 = tmp[i];

				// >>> binds before &, so the shift then the mask take the high nibble: byte -16
				// yields f then 0, written f0.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];

				str[k++] = hexDigits[byte0 & 0xf];

			}

			return new String(str);

		} catch (Exception e) {

			// Any failure, such as a null message, prints the trace and returns null.
			e.printStackTrace();
			
			return null;

		}

	}
}
