/*
 * Turns raw values into display text and sizes. It covers pixel conversions from dimension
 * resources or dp, a joined city and district, and date strings from epoch milliseconds in fixed
 * patterns under the China locale. It also maps a logo URL to a bundled bank icon and converts a
 * bitmap to a Base64 JPEG. Every date method goes through format, which builds a new
 * SimpleDateFormat per call in the device's default time zone.
 */
package com.bravirel.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;

import com.bravirel.creditsearcher.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Display formats for dates, regions and sizes. Dates take milliseconds.
 */
public class FormatUtils {
	/**
	 * A logo URL ending in bank_<number>.<ext> names a bank whose icon ships with the app.
	 */
	private static final Pattern BANK_ICON_PATTERN = Pattern.compile("bank_(\\d+)\\.\\w+$");

	/**
	 * Indexed by the bank number taken from the URL, with 32 entries for numbers 0 to 31. A 0
	 * entry means no bundled icon for that number.
	 */
	private static final int[] BANK_ICONS = { 0, R.drawable.img_bank_1, R.drawable.img_bank_2, R.drawable.img_bank_3,
			R.drawable.img_bank_4, R.drawable.img_bank_5, R.drawable.img_bank_6, R.drawable.img_bank_7,
			R.drawable.img_bank_8, R.drawable.img_bank_9, R.drawable.img_bank_10, R.drawable.img_bank_11, 0,
			R.drawable.img_bank_13, R.drawable.img_bank_14, R.drawable.img_bank_15, R.drawable.img_bank_16, 0, 0, 0,
			R.drawable.img_bank_20, 0, 0, 0, 0, 0, 0, R.drawable.img_bank_27, 0, 0, 0, R.drawable.img_bank_31 };

	public static int dimenToPx(Context context, int dimenRes) {
		return context.getResources().getDimensionPixelSize(dimenRes);
	}

	/**
	 * Multiplies by the display density without rounding; for example, 16dp at density 2.0 gives
	 * 32.0.
	 */
	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * "city district"; an empty part is left out.
	 */
	public static String formatRegion(String city, String dist) {
		// A null or empty city yields just the district. For example, (null, "X") gives "X", and
		// two empty parts give "".
		if (TextUtils.isEmpty(city)) {
			return TextUtils.isEmpty(dist) ? "" : dist;
		}
		return TextUtils.isEmpty(dist) ? city : city + " " + dist;
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	public static String formatSlashDate(long time) {
		return format("yyyy/MM/dd", time);
	}

	public static String formatChineseDateTime(long time) {
		return format("yyyy年M月d日 HH:mm", time);
	}

	public static String formatDateTime(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String formatShortDateTime(long time) {
		return format("MM-dd HH:mm", time);
	}

	/**
	 * "今天 HH:mm" and "昨天 HH:mm" for today and yesterday, "MM-dd HH:mm" before that.
	 */
	public static String formatRelativeDate(long time) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		if (isSameDay(day, today)) {
			return format("今天 HH:mm", time);
		}
		// Calendar.add carries across year ends. With today on January 1, this moves to December
		// 31 of the previous year, so a time on that day still reads as yesterday.
		today.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(day, today)) {
			return format("昨天 HH:mm", time);
		}
		return formatShortDateTime(time);
	}

	/**
	 * Compares year and day-of-year, each in its own calendar's time zone.
	 */
	public static boolean isSameDay(Calendar first, Calendar second) {
		return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
				&& first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The drawable of a bank whose logo the app ships, 0 for any other URL.
	 */
	public static int getBankIconRes(String url) {
		Matcher matcher = BANK_ICON_PATTERN.matcher(url);
		// The length check keeps the number to at most two digits, so parseInt cannot overflow.
		// For example, ".../bank_7.png" gives index 7 and img_bank_7. "bank_12.png" gives entry 0.
		// "bank_100.png" fails the length check, and "bank_45.png" fails the bound check; both
		// return 0.
		if (matcher.find() && matcher.group(1).length() < 3) {
			int bank = Integer.parseInt(matcher.group(1));
			if (bank < BANK_ICONS.length) {
				return BANK_ICONS[bank];
			}
		}
		return 0;
	}

	/**
	 * JPEG at quality 80, Base64 encoded.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return HttpUtils.base64Encode(out.toByteArray());
	}
}
