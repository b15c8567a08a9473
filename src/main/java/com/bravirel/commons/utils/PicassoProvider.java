/*
 * Lazily builds one shared Picasso instance with an OkHttp downloader and the resource request
 * transformer, tied to the application context.
 */
package com.bravirel.commons.utils;

import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public class PicassoProvider {
	private volatile static Picasso instance;
	

	/**
	 * Double-checked locking on the volatile field builds the instance at most once; later calls
	 * ignore their context argument.
	 */
	public final static Picasso getPicasso(Context con) {
		if (instance == null) {
			synchronized (PicassoProvider.class){
				if (instance == null){
					Context appCon = con.getApplicationContext();
					Picasso.Builder builder = new Picasso.Builder(appCon);
					OkHttpDownloader downloader = new OkHttpDownloader(appCon);
					builder.downloader(downloader);
					builder.requestTransformer(new ResourceRequestTransformer());
					instance = builder.build();
				}
			}
		}
		return instance;
	}
}
