package com.bravirel.commons.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.Event;
import com.bravirel.commons.utils.ListenerRegistry;
import com.bravirel.commons.utils.UiUtils;

import java.io.File;
import java.util.List;
import java.util.Observer;

/**
 * A manager which not only disk caches, but keeps bitmaps in memory if they are
 * currently in use
 * 
 */
public class RemoteIconManager extends ListenerRegistry {

	public static enum DOWNLOAD_STATE implements Event {
		STARTED, SUCCEED, FAILED;
	}

	public static final int DEFAULT_SIZE = 400;

	private static final String DEFAULT_CACHE_NAME = "icon_cache";
	public static final RetryPolicy STRATEGY_SILENT = new UnlimitedRetryPolicy();
	public static final RetryPolicy STRATEGY_PRELOAD = new CountingRetryPolicy();
	public static final RetryPolicy STRATEGY_DEFAULT = new NeverRetryPolicy();
	private AppLogger logger = AppLogger.getLogger(getClass());
	private LruCacher bitmapCache;

	private DownloadObserver downloadObserver;

	private ResourceCache downloader;

	RetryPolicy strategy = STRATEGY_DEFAULT;

	private RemoteIconManager(Context context, File cacheDir, String cacheName) {
		downloader = new ResourceCache(context, new PrunableDiskCache(
				cacheDir, cacheName));
		// Memory caching uses SOFT only, so the strong size of 0 is never used and nothing is
		// written to disk by this cacher.
		bitmapCache = LruCacher.create(context, Bitmap.class, 0, "",
				LruCacher.CACHE_LEVEL.SOFT);// 软引用
		downloadObserver = new DownloadObserver(this);
		downloader.addObserver(downloadObserver);
		// STRATEGY_PRELOAD is static, so creating any manager resets it for every manager.
		STRATEGY_PRELOAD.reset();
	}

	/**
	 * Creates a manager caching under the application's files directory; the
	 * constructor is private.
	 * 
	 * @param context
	 *            any context of the application
	 * @return the new manager
	 */
	public static RemoteIconManager create(Context context) {
		return new RemoteIconManager(context, context.getFilesDir(),
				DEFAULT_CACHE_NAME);
	}

	final void startDownload(String url) {
		downloader.load(Uri.parse(url), true);
		// STARTED is dispatched after the load request, keyed by the url string.
		dispatch(url, RemoteIconManager.DOWNLOAD_STATE.STARTED);
	}

	public Bitmap getBitmapAtSize(String url, int size) {
		return loadBitmap(url, size, true);
	}

	/**
	 * Returns the bitmap for url decoded with the default size, or null if it
	 * is not available yet.
	 * 
	 * @param url
	 *            the remote address of the bitmap
	 * @param startDownload
	 *            whether to start a download when the bitmap is not available
	 * @return the bitmap or null
	 */
	public Bitmap getBitmapAtDefaultSize(String url, boolean startDownload) {
		return loadBitmap(url, DEFAULT_SIZE, startDownload);
	}

	/**
	 * Returns null until the file has been downloaded. Recycled bitmaps count as misses and are
	 * decoded again. Any exception while locating or decoding the file is treated as not yet
	 * downloaded.
	 */
	public Bitmap loadBitmap(String url, int size, boolean startDownload) {
		Bitmap bitmap = (Bitmap) bitmapCache.get(url);
		if (bitmap == null || bitmap.isRecycled()) {
			try {
				bitmap = UiUtils.decodeSampledBitmap(size, downloader
						.getFile(Uri.parse(url)).getAbsolutePath());
			} catch (Exception e) {
			}
			if (bitmap != null) {
				// Only successful decodes are cached, so a failed decode is retried from disk on
				// the next call.
				bitmapCache.put(url, bitmap);
			} else {
				if (startDownload) {
					startDownload(url);
				}
			}
		}
		return bitmap;
	}

	/**
	 * clean drops the memory references without passing them to the recycler, so bitmaps already
	 * handed out are not recycled. The observer is removed before the downloader is cleared.
	 */
	public void destroy() {
		bitmapCache.clean();
		downloader.deleteObserver(downloadObserver);
		downloader.clear();
		clear();
	}

	public void setStrategy(RetryPolicy strategy) {
		// null is ignored and the previous strategy stays.
		if (strategy != null) {
			this.strategy = strategy;
		}
	}

	public void prefetch(String url) {
		// Skips urls already in memory or on disk. A downloaded file is not decoded here.
		if (bitmapCache.get(url) != null
				|| downloader.getFile(Uri.parse(url)).exists()) {
			return;
		}
		startDownload(url);
	}

	public void prefetchAll(List list) {
		// Every element must be a String; any other element throws ClassCastException.
		for (String string : (List<String>) list) {
			prefetch(string);
		}
	}

	/**
	 * Returns the bitmap for url with the default size, starting a download
	 * when it is not available.
	 * 
	 * @param url
	 *            the remote address of the bitmap
	 * @return bitmap or null
	 */
	public Bitmap getBitmap(String url) {
		return getBitmapAtDefaultSize(url, true);
	}

	public void cancelAll() {
		downloader.clearDisk();
	}

}
