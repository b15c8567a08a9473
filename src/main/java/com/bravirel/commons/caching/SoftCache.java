/*
 * In-memory LRU level of LruCacher that is limited by entry count, because every entry weighs 1.
 * An entry evicted for space moves down to the SOFT level when the owner has that level enabled
 * and is not cleaning.
 */
package com.bravirel.commons.caching;

import android.support.v4.util.LruCache;

class SoftCache extends LruCache {

      final LruCacher.CACHE_LEVEL level;
      private final LruCacher cache;

      SoftCache(LruCacher.CACHE_LEVEL level, int maxSize , LruCacher source) {
        super(maxSize);
        this.level = level;
        this.cache = source;
      }

      protected int weight(String key, Object value) {
        return 1;
      }

      @Override
      protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        putSoft(evicted, (String) key, oldValue, newValue);
      }

      protected void putSoft(boolean evicted, String key, Object oldValue, Object newValue) {
        if (cache.levels.contains(LruCacher.CACHE_LEVEL.SOFT)) {
          if (evicted) {
            // Evictions made while the owner is cleaning are dropped rather than copied into SOFT.
            if (!cache.cleaning) {
              LruCacher.CACHE_LEVEL.SOFT.put(cache, key, oldValue);
            }
          }
        }
      }

      @Override
      protected int sizeOf(Object key, Object item) {
        return weight((String) key, item);
      }
    }
