/*
 * Pairs a uri with its cache key. Equality and hash use only the key, so two uris stored under the
 * same key count as one download.
 */
package com.bravirel.commons.caching;

import android.net.Uri;

/**
 * A download request: the remote uri and the disk cache key it is stored under.
 */
class CacheKey {

  public final Uri uri;
  public final String key;

  CacheKey(Uri uri, String key) {
    this.uri = uri;
    this.key = key;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CacheKey && key.equals(((CacheKey) o).key);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }
}
