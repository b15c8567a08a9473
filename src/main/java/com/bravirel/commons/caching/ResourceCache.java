/*
 * Keys each url by the decimal string of its hashCode, so load and getFile agree on the file name.
 * load always asks for a non-forced fetch, and clear and clearDisk pass straight to the cache's
 * clear and trim.
 */
package com.bravirel.commons.caching;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The downloader of RemoteIconManager: files are kept in the disk cache under a key made from the
 * url.
 */
class ResourceCache extends Downloader {

  ResourceCache(Context context, PrunableDiskCache cache) {
    super(context, cache);
  }

  private static String keyOf(Uri uri) {
    return String.valueOf(uri.toString().hashCode());
  }

  public void load(Uri uri, boolean retry) {
    fetchWithOptions(uri, keyOf(uri), retry, false);
  }

  public File getFile(Uri uri) {
    return cache.getFile(keyOf(uri));
  }

  public void clear() {
    cache.clear();
  }

  public void clearDisk() {
    cache.trim();
  }
}
