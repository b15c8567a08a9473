/*
 * Releases an evicted cache entry's pixel memory by casting it to Bitmap and recycling it.
 */
package com.bravirel.commons.caching;

import android.graphics.Bitmap;

class BitmapRecycler implements EvictionListener {

  public void recycle(LruCacher source, Bitmap item) {
    item.recycle();
  }

  @Override
  public void onEvicted(LruCacher source, Object item) {
    recycle(source, (Bitmap) item);
  }
}
