/*
 * Converts cache items between Bitmap objects and byte streams: reading decodes with
 * BitmapFactory, and writing compresses the bitmap as JPEG.
 */
package com.bravirel.commons.caching;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BitmapSerializer implements Serializer {

  public Bitmap decode(LruCacher source, InputStream input) throws IOException {
    Bitmap bitmap = BitmapFactory.decodeStream(input);
    // The input is closed here, so callers must not use the stream after read.
    input.close();
    return bitmap;
  }

  public void encode(LruCacher source, Bitmap item, OutputStream output) {
    // Quality 100 is the highest JPEG setting, and JPEG keeps no alpha channel.
    item.compress(Bitmap.CompressFormat.JPEG, 100, output);
  }

  @Override
  public void write(LruCacher source, Object item, OutputStream output) {
    encode(source, (Bitmap) item, output);
  }

  @Override
  public Object read(LruCacher source, InputStream input) throws IOException {
    return decode(source, input);
  }
}
