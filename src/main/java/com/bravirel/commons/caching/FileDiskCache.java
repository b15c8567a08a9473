/*
 * Caches streams as plain files named by key in one directory, created with its marker at
 * construction. put and onStreamReady copy through 2 KB buffers into key + ".tmp" and rename that
 * file to the key when the copy ends; contains, getFile and openStream work on the final name.
 * onStreamReady also reports progress to the Observable it is given. Cleanup differs by path:
 * clear drops small files and then runs trimOldFiles, trimOldFiles ages out and caps entries, trim
 * empties everything but the marker, and remove drops one key.
 */
package com.bravirel.commons.caching;

import android.os.Environment;

import com.bravirel.commons.models.DataPhotoProgress;
import com.bravirel.commons.utils.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;

/**
 * Disk cache that stores one file per key directly under cacheDir, beside a ".nomedia" marker that
 * every cleanup path leaves in place.
 */
class FileDiskCache implements DiskCache {

  /**
   * Number of entries the second pass of trimOldFiles keeps; twice this value is the count that
   * starts that pass.
   */
  protected final static int MAX_CACHED_FILES = 100;
  protected final static String NOMEDIA_FILE_NAME = ".nomedia";

  private final AppLogger log = AppLogger.getLogger(getClass());

  protected File cacheDir;

  public static FileDiskCache create(File parent, String rootName) {
    return new FileDiskCache(parent, rootName);
  }

  /**
   * The directory and marker are created here, so construction throws if either cannot be made.
   */
  FileDiskCache(File parent, String rootName) {
    File file = new File(parent, rootName);
    ensureDirectory(file);
    // Assigned only after ensureDirectory returns, so a cache object never exists without its
    // directory and marker.
    cacheDir = file;
  }

  /**
   * Makes sure the directory exists and holds the marker. The debug block only logs the state of
   * the directory, its parent and its grandparent; a failed mkdirs is caught by the final check.
   */
  private final void ensureDirectory(File directory) {
    if (!directory.exists()) {
      log.debug("Trying to create storageDirectory: " + directory.mkdirs());
      log.debug("Exists: " + directory + " " + directory.exists());
      log.debug("State: " + Environment.getExternalStorageState());
      log.debug("Isdir: " + directory + " " + directory.isDirectory());
      log.debug("Readable: " + directory + " " + directory.canRead());
      log.debug("Writable: " + directory + " " + directory.canWrite());
      File parent = directory.getParentFile();
      log.debug("Exists: " + parent + " " + parent.exists());
      log.debug("Isdir: " + parent + " " + parent.isDirectory());
      log.debug("Readable: " + parent + " " + parent.canRead());
      log.debug("Writable: " + parent + " " + parent.canWrite());
      File grandParent = parent.getParentFile();
      log.debug("Exists: " + grandParent + " " + grandParent.exists());
      log.debug("Isdir: " + grandParent + " " + grandParent.isDirectory());
      log.debug("Readable: " + grandParent + " " + grandParent.canRead());
      log.debug("Writable: " + grandParent + " " + grandParent.canWrite());
    }
    // The marker is checked even when the directory already existed, so a directory that lost its
    // marker gets it back.
    File noMediaFile = new File(directory, NOMEDIA_FILE_NAME);
    if (!noMediaFile.exists()) {
      try {
        boolean created = noMediaFile.createNewFile();
        log.debug("Created file: " + noMediaFile + " " + created);
      } catch (IOException e) {
        log.error("Unable to create .nomedia file for some reason.", e);
        throw new IllegalStateException("Unable to create nomedia file.");
      }
    }

    // This check catches both a failed mkdirs and a missing marker, and aborts construction with
    // an unchecked exception.
    if (!directory.isDirectory() || !noMediaFile.exists()) {
      throw new RuntimeException("Unable to create storage directory and nomedia file.");
    }
  }

  @Override
  public void clear() {
    // list() returns null when the directory is missing or unreadable, and then nothing is
    // deleted.
    String[] names = cacheDir.list();
    if (names != null) {
      for (String name : names) {
        File file = new File(cacheDir, name);
        // Only files of at most 100 bytes are removed here. For example, a 0-byte entry goes,
        // while a 5 KB image stays until trimOldFiles.
        if (!name.equals(NOMEDIA_FILE_NAME) && file.length() <= 100L) {
          file.delete();
        }
      }
    }
    trimOldFiles();
  }

  @Override
  public void onStreamReady(CacheKey request, InputStream stream, Observable source, int length, boolean silentMode) {
    BufferedInputStream input = null;
    BufferedOutputStream output = null;
    try {
      // Data is written to "<key>.tmp" and renamed only after the stream ends, so contains(key)
      // does not see a half-written entry.
      File file = getFile(request.key + ".tmp");
      input = new BufferedInputStream(stream, 2048);
      // Passing false truncates a .tmp file left by an earlier attempt at the same key, instead of
      // appending to it.
      output = new BufferedOutputStream(new FileOutputStream(file, false), 2048);

      byte buffer[] = new byte[2048];
      int count;

      if (silentMode) {
        while ((count = input.read(buffer)) > 0) {
          output.write(buffer, 0, count);
        }
      } else {
        int total = 0;
        int current = 0;
        while ((count = input.read(buffer)) > 0) {
          output.write(buffer, 0, count);
          // total is the byte count written so far and the numerator of the percent below. With a
          // length of -1, the value for an unknown size, every percent is negative, so no progress
          // is sent.
          total += count;
          // Percent of the declared length. For example, 30,000 of 100,000 bytes gives 30.
          int percent = (int) ((double) 100 * total / length);
          // Progress is reported only after a jump of more than 20 points (21, 42, 63, 84), so at
          // most four notifications are sent when length is accurate.
          if (percent - current > 20) {
            // Notifications go to the passed Observable, not to this cache, and run on the copying
            // thread before the next read.
            source.notifyObservers(new DataPhotoProgress(percent, request.uri.toString()));
            current = percent;
          }
        }
      }
      // Flushing before the rename puts the buffered tail into the temporary file, so the file
      // under the final name is complete.
      output.flush();
      file.renameTo(getFile(request.key));
    } catch (IOException e) {
      // I/O failures surface as unchecked exceptions; the finally block still closes both streams.
      throw new RuntimeException(e);
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          log.warn(e.getMessage(), e);
        }
      }
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
          log.warn(e.getMessage(), e);
        }
      }
    }
  }

  @Override
  public void put(String key, InputStream stream) {
    BufferedInputStream input = null;
    BufferedOutputStream output = null;
    try {
      File file = getFile(key + ".tmp");
      input = new BufferedInputStream(stream, 2048);
      output = new BufferedOutputStream(new FileOutputStream(file, false), 2048);

      byte buffer[] = new byte[2048];
      int count;
      while ((count = input.read(buffer)) > 0) {
        output.write(buffer, 0, count);
      }

      output.flush();
      file.renameTo(getFile(key));
    } catch (IOException e) {
      throw new RuntimeException(e);
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          log.warn(e.getMessage(), e);
        }
      }
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
          log.warn(e.getMessage(), e);
        }
      }
    }
  }

  @Override
  public boolean contains(String key) {
    // A .tmp file left by a failed copy is never seen here, so that key reads as absent and a
    // non-forced RetryingDownloadTask fetches it again.
    return getFile(key).exists();
  }

  @Override
  public File getFile(String key) {
    // Only builds the path. The file may not exist; contains checks for it, and openStream fails
    // when it is absent.
    return new File(cacheDir, key);
  }

  @Override
  public void trim() {
    String[] names = cacheDir.list();
    if (names != null) {
      for (String name : names) {
        File file = new File(cacheDir, name);
        if (!name.equals(NOMEDIA_FILE_NAME)) {
          file.delete();
        }
      }
    }
    cacheDir.delete();
  }

  @Override
  public InputStream openStream(String key) throws FileNotFoundException {
    return new FileInputStream(getFile(key));
  }

  /**
   * Two passes. The first removes files not modified in the last 24 hours (86,400,000 ms). The
   * second runs only if more than 200 entries remain.
   */
  public void trimOldFiles() {
    // When the directory is missing, list returns null in both passes and nothing happens.
    String[] originalNames = cacheDir.list();
    if (originalNames != null) {
      log.debug("Found disk cache length to be: " + originalNames.length);
      for (String name : originalNames) {
        File file = new File(cacheDir, name);
        if (!name.equals(NOMEDIA_FILE_NAME)) {
          // now is read once per file. lastModified returns 0 for a file that vanished meanwhile,
          // which counts as old, and its delete then does nothing.
          long now = System.currentTimeMillis();
          // older than one day
          if (now - file.lastModified() > 86400000L) {
            file.delete();
          }
        }
      }
    }
    // The directory is listed again, so the cap counts only what survived the age pass.
    String[] names = cacheDir.list();
    // Counts from 101 to 200 are left alone: for example, 180 remaining names start no deletion,
    // while 201 do.
    if (names != null && names.length > MAX_CACHED_FILES * 2) {
      log.debug("Disk cache found to : " + names.length);
      // Keeps indices 0 to 100 in listing order, which File.list does not tie to age. With 250
      // names, indices 101 to 249 are deleted, but the marker is skipped if it falls in that
      // range.
      for (int i = names.length - 1; i > MAX_CACHED_FILES; i--) {
        // The marker is counted in names.length, so 201 names including it are enough to start
        // this pass.
        if (!names[i].equals(NOMEDIA_FILE_NAME)) {
          File file = new File(cacheDir, names[i]);
          log.debug("  deleting: " + file.getName());
          file.delete();
        }
      }
    }
  }

  @Override
  public void remove(String key) {
    // A missing key is a no-op: delete returns false and the result is ignored.
    getFile(key).delete();
  }


}
