/*
 * Converts cache items to bytes on an output stream and back from an input stream.
 */
package com.bravirel.commons.caching;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer {

  public void write(LruCacher source, Object item, OutputStream output);

  public Object read(LruCacher source, InputStream input) throws IOException;

}
