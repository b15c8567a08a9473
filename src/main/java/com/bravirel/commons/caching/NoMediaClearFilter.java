package com.bravirel.commons.caching;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Same rule as NoMediaTrimFilter: it lists every name except the ".nomedia" marker, so the marker
 * is never deleted.
 */
class NoMediaClearFilter implements FilenameFilter {

  final PrunableDiskCache cache;

  NoMediaClearFilter(PrunableDiskCache diskCache) {
    cache = diskCache;
  }

  @Override
  public boolean accept(File dir, String filename) {
    return !FileDiskCache.NOMEDIA_FILE_NAME.equals(filename);
  }
}
