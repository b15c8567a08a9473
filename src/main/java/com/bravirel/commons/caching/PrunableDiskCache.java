/*
 * Disk cache level whose cleanup deletes files one by one. clear only prunes small files and .tmp
 * files, trim removes every file except the marker, and remove deletes the file of a single key.
 * Stream callbacks are always forwarded with silent mode forced on, whatever the caller passed.
 */
package com.bravirel.commons.caching;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Observable;

class PrunableDiskCache extends FileDiskCache implements DiskCache {

  public PrunableDiskCache(File parent, String name) {
    super(parent, name);
  }

  @Override
  public void clear() {
    trimOldFiles();
  }

  @Override
  public void onStreamReady(CacheKey request, InputStream stream, Observable source, int length, boolean silentMode) {
    super.onStreamReady(request, stream, source, length, true);
  }

  @Override
  @Deprecated
  public void put(String key, InputStream stream) {
    super.put(key, stream);
  }

  @Override
  public boolean contains(String key) {
    return super.contains(key);
  }

  @Override
  public File getFile(String key) {
    return super.getFile(key);
  }

  @Override
  public void trim() {
    // Removes every file except the marker; unlike FileDiskCache.trim, cacheDir itself is kept.
    File[] files = cacheDir.listFiles(new NoMediaClearFilter(this));
    // listFiles returns null when cacheDir is missing or unreadable, and then nothing is deleted.
    if (files != null) {
      for (File file : files) {
        file.delete();
      }
    }
  }

  @Override
  public InputStream openStream(String key) throws FileNotFoundException {
    return super.openStream(key);
  }

  @Override
  public void trimOldFiles() {
    File[] files = cacheDir.listFiles(new NoMediaTrimFilter(this));
    if (files != null) {
      for (File file : files) {
        // Any file of 100 bytes or less is deleted whatever its name, while a larger file is
        // deleted only for a .tmp suffix; for example, a 50-byte a.jpg and a 5000-byte b.tmp go,
        // and a 5000-byte c.jpg stays.
        if (file.length() <= 100L) {
          file.delete();
        } else if (file.getName().endsWith(".tmp")) {
          file.delete();
        }
      }
    }
  }

  @Override
  public void remove(String key) {
    // File.delete returns false for a missing file, so removing an absent key does nothing.
    getFile(key).delete();
  }


}
