/*
 * A list adapter that starts image downloads for each row as it is added and draws row images
 * through an ImageLoader created for this adapter. Subclasses give one key per item and may add a
 * list of extra keys through getCacheItems.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bravirel.commons.caching.ImageLoader;

import java.util.List;

public abstract class CachedAdapter extends BaseListAdapter {
	protected ImageLoader cache;

	public CachedAdapter(Context context) {
		super(context);
		this.cache = ImageLoader.create(context, this);
	}

	public abstract String getCacheKey(Object object);

	public void clearCache() {
		cache.release();
	}

	protected final void loadImage(ImageView view, String url) {
		loadImage(view, url, 0);
	}

	protected final void loadImage(ImageView view, String url, int backup) {
		cache.display(view, url, backup);
	}

	/**
	 * A null list adds nothing and returns false. Otherwise every item is cached before the whole
	 * list is appended; the inherited addAll does not cache.
	 */
	public final boolean addAllItems(List objects) {
		if (objects != null) {
			for (Object o : objects) {
				cacheItem(o);
			}

			return super.addAll(objects);
		}

		return false;
	}

	public List getCacheItems(Object object) {
		return null;
	}

	@Override
	public final boolean addItem(Object object) {
		cacheItem(object);
		return super.addItem(object);
	}

	protected final void cacheItem(Object object) {
		List<String> cacheItems = getCacheItems(object);
		if (cacheItems != null) {
			cache.downloadAll(cacheItems);
		}

		// A null or empty key is skipped, so items without one are still added.
		String key = getCacheKey(object);
		if (!TextUtils.isEmpty(key)) {
			cache.download(key);
		}
	}
}
