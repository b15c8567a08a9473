/*
 * Base list adapter that warms a shared Picasso cache for each item as it is added and offers
 * helpers for loading images into views. Subclasses supply URLs through getLogoUrl or getCacheKey
 * and getPrefetchUrls; both return null by default, so nothing is prefetched. addAll and addItem
 * are final, which ensures that every added item goes through prefetchImages before reaching the
 * list.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bravirel.commons.utils.PicassoProvider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Collection;
import java.util.List;

public abstract class BaseImageListAdapter<T> extends BaseListAdapter<T> {
	private Picasso picasso;
	
	public BaseImageListAdapter(Context context) {
		super(context);
		initPicasso();
	}
	
	public BaseImageListAdapter(Fragment fragment) {
		super(fragment);
		initPicasso();
	}
	
	private void initPicasso() {
		picasso = PicassoProvider.getPicasso(context);
	}
	
	/**
	 * Falls back to getCacheKey, so overriding either one is enough to have the logo prefetched.
	 */
	public String getLogoUrl(T item) {
		return getCacheKey(item);
	}

	public String getCacheKey(T item) {
		return null;
	}
	
	protected final void loadImage(ImageView imageView, String url) {
		loadImage(imageView, url, 0);
	}
	
	/**
	 * A placeholder of 0 means no placeholder and no error image, and the ImageView keeps whatever
	 * it showed until the load completes.
	 */
	protected final void loadImage(ImageView imageView, String url, int placeholder) {
		RequestCreator creator = picasso.load(url);
		if (placeholder != 0) {
			creator.placeholder(placeholder).error(placeholder);
		}
		
		creator.into(imageView);
	}
	
	@Override
	public final boolean addAll(Collection<? extends T> list) {
		// A null collection adds nothing and returns false.
		if (list != null) {
			for (T item : list) {
				prefetchImages(item);
			}
			
			return super.addAll(list);
		}
		
		return false;
	}
	
	/**
	 * 返回需要预加载的url列表
	 */
	public List getPrefetchUrls(Object item) {
		return null;
	}

	@Override
	public final boolean addItem(T item) {
		prefetchImages(item);
		return super.addItem(item);
	}

	/**
	 * fetch() only downloads into the cache without a target view, so a later load of the same URL
	 * can be served from cache. Null and empty URLs are skipped.
	 */
	protected final void prefetchImages(T item) {
		List urls = getPrefetchUrls(item);
		if (urls != null) {
			for (Object url : urls) {
				if (!TextUtils.isEmpty((String) url)) {
					picasso.load((String) url).fetch();
				}
			}
		}
		
		String logoUrl = getLogoUrl(item);
		if (!TextUtils.isEmpty(logoUrl)) {
			picasso.load(logoUrl).fetch();
		}
	}
}
