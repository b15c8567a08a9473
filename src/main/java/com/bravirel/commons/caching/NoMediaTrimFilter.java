package com.bravirel.commons.caching;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts every name except the ".nomedia" marker; the cache reference is not consulted.
 */
class NoMediaTrimFilter implements FilenameFilter {

  final PrunableDiskCache cache;

  NoMediaTrimFilter(PrunableDiskCache diskCache) {
    cache = diskCache;
  }

  @Override
  public boolean accept(File dir, String filename) {
    return !FileDiskCache.NOMEDIA_FILE_NAME.equals(filename);
  }
}
