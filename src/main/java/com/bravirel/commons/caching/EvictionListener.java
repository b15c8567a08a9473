/*
 * Callback that receives the owning cache and an entry it has evicted.
 */
package com.bravirel.commons.caching;

public interface EvictionListener {

  public void onEvicted(LruCacher source, Object item);

}
