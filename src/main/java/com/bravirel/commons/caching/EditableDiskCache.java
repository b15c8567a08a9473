/*
 * Disk cache written in two steps: stream data for a key, then commit it.
 */
package com.bravirel.commons.caching;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public interface EditableDiskCache extends DiskCache {

  public OutputStream openOutputStream(String key) throws FileNotFoundException ;

  public void commit(String key);
}
