/*
 * Declares a file store keyed by strings: callers can check, read, write and remove entries, empty
 * it with clear, or shrink it with trim.
 */
package com.bravirel.commons.caching;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Observable;

interface DiskCache {

	void clear();

	boolean contains(String key);

	File getFile(String key);

	InputStream openStream(String key) throws FileNotFoundException;

	public void onStreamReady(CacheKey key, InputStream stream,
			Observable sender, int length, boolean silentMode);

	void put(String key, InputStream input);

	void remove(String key);

	void trim();

}
