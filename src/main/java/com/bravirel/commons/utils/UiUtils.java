/*
 * Bitmap and view helpers. The decoding methods work in two passes: a bounds-only decode, then a
 * power-of-two sample size from computeSampleSizeFromOptions, then a full decode in RGB_565 when
 * isMemoryInsufficient finds too little heap headroom. Other helpers crop bitmaps to circles or
 * rounded rectangles with SRC_IN compositing, draw text over a padded background drawable, and
 * handle small widget tasks. Screen width, height and density are read together by
 * initScreenMetrics on the first request, cached in static fields and never refreshed, so after a
 * rotation the width from the first call is still returned.
 */
package com.bravirel.commons.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.IOException;
import java.io.InputStream;

public class UiUtils {
	private static AppLogger logger = AppLogger.getLogger(UiUtils.class);

	/**
	 * State sets for createStateDrawable; the empty set matches every state.
	 */
	private static final int[] statePressed = { android.R.attr.state_pressed };
	private static final int[] stateFocused = { android.R.attr.state_focused };
	private static final int[] emptyState = {};

	/**
	 * Zero means unread. Because initScreenMetrics fills all three fields at once, the first call
	 * to any of the getters loads the other two as well.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static float screenDensity = 0f;

	private UiUtils() {

	}

	/**
	 * 获取屏幕的密度
	 */
	public static float getScreenDensity(Context context) {
		if (screenDensity > 0) {
			return screenDensity;
		} else {
			initScreenMetrics(context);
			return screenDensity;
		}
	}

	/**
	 * Halves both sides while both halves still reach maxDimension. For 4000x3000 with a max of
	 * 700, it goes to 2000x1500 (n=2), then 1000x750 (n=4), then stops because 500 < 700, and
	 * returns 4. The result is always a power of two, and it is 1 when either side is already
	 * below twice the max.
	 */
	private static int computeSampleSize(int outWidth, int outHeight, int maxDimension) {
		int n = 1;
		while (outWidth / 2 >= maxDimension && outHeight / 2 >= maxDimension) {
			outWidth /= 2;
			outHeight /= 2;
			n *= 2;
		}
		return n;
	}

	/**
	 * Same loop as computeSampleSize, fed from options that a bounds-only decode must already have
	 * filled.
	 */
	private static int computeSampleSizeFromOptions(Options options, int maxDimension) {
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		int n = 1;
		while (outWidth / 2 >= maxDimension && outHeight / 2 >= maxDimension) {
			outWidth /= 2;
			outHeight /= 2;
			n *= 2;
		}
		return n;
	}

	/**
	 * Draws an opaque rounded rectangle, then draws the drawable into a layer saved with an SRC_IN
	 * paint, so on restore only pixels inside the rectangle survive. Only the paint's alpha
	 * matters, and setBounds scales the bitmap to width by height.
	 */
	public static Bitmap toRoundedBitmap(int width, int height, Bitmap bitmap, float roundPx) {
		Drawable drawable = new BitmapDrawable(bitmap);
		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		RectF rect = new RectF(0, 0, width, height);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFFF0000);
		canvas.drawRoundRect(rect, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		drawable.setBounds(0, 0, width, height);
		// The layer must be saved after the rectangle is drawn and before the drawable, because
		// restore is what applies SRC_IN.
		canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
		drawable.draw(canvas);
		canvas.restore();
		return output;
	}

	/**
	 * Returns null when BitmapFactory cannot decode the file.
	 */
	public static Bitmap decodeSampledBitmap(int maxDimension, String path) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// 避免图片太大，内存溢出，采用两次decode
		System.gc();
		options.inSampleSize = computeSampleSizeFromOptions(options, maxDimension);
		// Estimates 4 bytes per pixel at the sampled size; for example, 4000x3000 at sample 4
		// gives 1000*750*4 = 3,000,000 bytes.
		long maxBitmapMemSizeInBytes = (options.outWidth / options.inSampleSize) * (options.outHeight / options.inSampleSize) * 4;

		options.inJustDecodeBounds = false;
		// RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha channel.
		options.inPreferredConfig = (isMemoryInsufficient(maxBitmapMemSizeInBytes)) ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;

		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Opens the URI twice because the bounds pass consumes the stream; each stream is closed in
	 * its own finally block, and an IOException from opening propagates to the caller.
	 */
	public static Bitmap decodeSampledBitmapFromUri(Context context, int maxDimension, Uri uri) throws IOException {
		ContentResolver resolver = context.getContentResolver();
		InputStream is = null;
		Options options;
		try {
			is = resolver.openInputStream(uri);
			options = new Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			options.inSampleSize = computeSampleSizeFromOptions(options, maxDimension);
		} finally {
			if (is != null) {
				is.close();
			}
		}

		try {
			is = resolver.openInputStream(uri);
			int actualWidth = options.outWidth / options.inSampleSize;
			int actualHeight = options.outHeight / options.inSampleSize;
			logger.debug("outWidth:" + options.outWidth + "actualWidth:" + actualWidth + "actualHeight:" + actualHeight);
			options.inJustDecodeBounds = false;
			long maxBitmapMemSizeInBytes = actualWidth * actualHeight * 4;
			options.inPreferredConfig = (isMemoryInsufficient(maxBitmapMemSizeInBytes)) ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Crops a square and masks it to a circle. For 300x200, roundpx is 100 and clip is 50, so src
	 * spans x 50 to 250 and the output is 200x200. A bitmap taller than wide keeps its top square,
	 * not its centre.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float roundpx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			// Integer division happens before the float assignment, so an odd width of 201 gives a
			// radius of 100.
			roundpx = width / 2;

			left = 0;
			top = 0;
			right = width;
			bottom = width;

			height = width;

			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundpx = height / 2;

			float clip = (width - height) / 2;

			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;

			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);

		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clears the canvas to transparent so that SRC_IN keeps bitmap pixels only inside the
		// circle; the circle colour matters only for its alpha.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundpx, roundpx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}

	/**
	 * StateListDrawable uses the first entry whose state matches, and emptyState matches
	 * everything, so it has to be added last or the highlighted drawable would never show.
	 */
	public static Drawable createStateDrawable(Drawable normal, Drawable highlighted) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(statePressed, highlighted);
		stateListDrawable.addState(stateFocused, highlighted);
		stateListDrawable.addState(emptyState, normal);

		return stateListDrawable;
	}

	/**
	 * Sizes the bitmap to the background padding plus the rounded text width, and the padding plus
	 * the font height (descent minus ascent). It draws the background and then the text centred
	 * over it, and is the same as createTextBitmap except that it wraps the result in a
	 * BitmapDrawable.
	 */
	public static Drawable createTextDrawable(String text, int textColor, float fontSize, Drawable textBackground) {
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 建立画笔
		textPaint.setTextSize(fontSize);// 字体大小
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Align.CENTER);

		// Always 0; it adds no extra horizontal space.
		int dx = (int) (0 + 0.5f);
		int dy = (int) (textPaint.descent() - textPaint.ascent() + 0.5f);
		int textWidth = (int) (textPaint.measureText(text, 0, text.length()) + 0.5f);
		logger.debug("textWidth:" + textWidth);
		Rect paddings = new Rect();
		textBackground.getPadding(paddings);
		logger.debug("paddings:" + paddings.toShortString());
		Rect bounds = new Rect(0, 0, paddings.left + paddings.right + dx + textWidth, paddings.top + paddings.bottom + dy);
		Bitmap bm = Bitmap.createBitmap(bounds.width(), bounds.height(), Config.ARGB_8888);// 创建一个指定大小的位图
		Canvas canvas = new Canvas(bm);// 创建画布，源码里面在创建实例的时候，通过了一个bitmap参数将bitmap和画布做了绑定
		textBackground.setBounds(bounds);
		textBackground.draw(canvas);
		// With CENTER alignment, x is the text's midpoint; the baseline sits at the top padding
		// plus the line height minus the descent, which keeps descenders inside the bitmap.
		canvas.drawText(text, dx + textWidth / 2.0f + paddings.left, dy + paddings.top - textPaint.descent(), textPaint);
		textBackground.getPadding(paddings);
		logger.debug("paddings:" + paddings.toShortString());
		return new BitmapDrawable(bm);
	}

	/**
	 * Searches only the children currently laid out, so it returns null when the row at that
	 * position is scrolled off screen.
	 */
	public static View getChildViewAtPosition(ListView view, int position) {
		View found = null;
		final int count = view.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = view.getChildAt(i);
			final int pos = view.getPositionForView(child);
			if (pos == position) {
				found = child;
				break;
			}
		}
		return found;
	}

	/**
	 * Any failure returns null, including a null cursor, a missing DATA column or an empty cursor
	 * (getString after a failed moveToFirst throws and is caught).
	 */
	public static String getFilePathFromUri(Uri uri, ContentResolver resolver) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, projection, null, null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(columnIndex);
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns null only when getText returns null; otherwise it returns the trimmed string, which
	 * may be empty.
	 */
	public static String getTrimmedText(EditText editText) {
		Editable text = editText.getText();
		if (text == null) {
			return null;
		} else {
			return text.toString().trim();
		}
	}

	/**
	 * Does nothing without a context, and hides the keyboard for the window this view belongs to.
	 */
	public static void hideSoftInput(View view) {
		Context context = view.getContext();
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Selects the first item equal to item by equals, so adapter items that are not Strings never
	 * match. An empty item or no match leaves the selection unchanged.
	 */
	public static void selectSpinnerItem(Spinner spinner, String item) {
		if (!TextUtils.isEmpty(item)) {
			for (int i = 0; i < spinner.getCount(); i++) {
				if (item.equals(spinner.getItemAtPosition(i))) {
					spinner.setSelection(i);
					return;
				}
			}
		}
	}

	/**
	 * Headroom is maxMemory minus totalMemory, the amount the heap can still grow, and memory
	 * counts as insufficient when the bitmap needs more than half of it. With a 64 MiB max and 40
	 * MiB total, the limit is 12 MiB, so 3,000,000 bytes keeps ARGB_8888.
	 */
	private static boolean isMemoryInsufficient(long maxBitmapMemSizeInBytes) {
		boolean isMemoryInsufficient;

		Runtime rt = Runtime.getRuntime();
		long totalMemory = rt.totalMemory();
		long freeMemory = rt.maxMemory() - totalMemory;

		if (maxBitmapMemSizeInBytes > freeMemory / 2) {
			isMemoryInsufficient = true;
		} else {
			isMemoryInsufficient = false;
		}

		return isMemoryInsufficient;
	}

	/**
	 * Reads only the bounds and returns the same power-of-two sample size as computeSampleSize.
	 */
	public static int getSampleSize(int maxDimension, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 此处返回的bitmap为null,但是计算了bitmap的宽、高并返回在options中，只是图片并没有完全解析
		BitmapFactory.decodeFile(path, options);
		return computeSampleSize(options.outWidth, options.outHeight, maxDimension);
	}

	/**
	 * 获取屏幕的宽度
	 */
	public static int getScreenWidth(Context context) {
		if (screenWidth > 0) {
			return screenWidth;
		} else {
			initScreenMetrics(context);
			return screenWidth;
		}

	}

	public static Bitmap createTextBitmap(String text, int textColor, float fontSize, Drawable textBackground) {
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 建立画笔
		textPaint.setTextSize(fontSize);// 字体大小
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Align.CENTER);

		int dx = (int) (0 + 0.5f);
		int dy = (int) (textPaint.descent() - textPaint.ascent() + 0.5f);
		int textWidth = (int) (textPaint.measureText(text, 0, text.length()) + 0.5f);
		logger.debug("textWidth:" + textWidth);
		Rect paddings = new Rect();
		textBackground.getPadding(paddings);
		logger.debug("paddings:" + paddings.toShortString());
		Rect bounds = new Rect(0, 0, paddings.left + paddings.right + dx + textWidth, paddings.top + paddings.bottom + dy);
		Bitmap bm = Bitmap.createBitmap(bounds.width(), bounds.height(), Config.ARGB_8888);// 创建一个指定大小的位图
		Canvas canvas = new Canvas(bm);// 创建画布，源码里面在创建实例的时候，通过了一个bitmap参数将bitmap和画布做了绑定
		textBackground.setBounds(bounds);
		textBackground.draw(canvas);
		canvas.drawText(text, dx + textWidth / 2.0f + paddings.left, dy + paddings.top - textPaint.descent(), textPaint);
		textBackground.getPadding(paddings);
		logger.debug("paddings:" + paddings.toShortString());
		return bm;
	}

	/**
	 * 获取屏幕的高度
	 */
	public static int getScreenHeight(Context context) {
		if (screenHeight > 0) {
			return screenHeight;
		} else {
			initScreenMetrics(context);
			return screenHeight;
		}

	}

	/**
	 * Fills all three cached fields from the default display in one call.
	 */
	private static void initScreenMetrics(Context context) {
		WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		window.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenDensity = displayMetrics.density;
	}
}
