/*
 * Writes each entry to a temporary file for key.tmp, then renames it onto the key's file at
 * commit, so the key's own file appears only after writing is done.
 */
package com.bravirel.commons.caching;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class TransactionalDiskCache extends FileDiskCache implements EditableDiskCache {


  TransactionalDiskCache(File parent, String name) {
    super(parent, name);
  }

  @Override
  public OutputStream openOutputStream(String key) throws FileNotFoundException {
    File file = getFile(key + ".tmp");
    // Append is false, so a leftover temporary file from an earlier unfinished write is
    // overwritten.
    return new BufferedOutputStream(new FileOutputStream(file, false), 2048);
  }

  @Override
  public void commit(String key) {
    File file = getFile(key + ".tmp");
    // Committing when no temporary file exists does nothing.
    if (file.exists()) {
      file.renameTo(getFile(key));
    }
  }

}
