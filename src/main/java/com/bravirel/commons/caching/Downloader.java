/*
 * Turns fetch calls into tasks on a cached thread pool, choosing a plain or a retrying task by the
 * retry flag; fetch asks for neither retry nor force. The tasks share context, cache, log and
 * inProgress with this object. RetryingDownloadTask removes its key from inProgress and then calls
 * notifyObservers, which reaches every observer because the override sets the changed flag first.
 */
package com.bravirel.commons.caching;

import android.content.Context;
import android.net.Uri;

import com.bravirel.commons.utils.AppLogger;

import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs downloads on a cached thread pool and notifies observers of the results. inProgress holds
 * at most one task per CacheKey.
 */
class Downloader extends Observable {

  final AppLogger log = AppLogger.getLogger(getClass());

  Context context;
  DiskCache cache;

  private ExecutorService executor;

  /**
   * While an entry for a key is present, fetchWithOptions refuses that key and returns null.
   */
  ConcurrentHashMap inProgress;

  Downloader(Context context, DiskCache cache) {
    this.context = context;
    this.cache = cache;
    this.executor = Executors.newCachedThreadPool();
    inProgress = new ConcurrentHashMap();
  }

  private Callable createTask(CacheKey key) {
    return new DownloadTask(this, key);
  }

  private Callable createRetryingTask(CacheKey key, boolean force) {
    return new RetryingDownloadTask(this, key, force);
  }

  public Future fetch(Uri uri, String key) {
    return fetchWithOptions(uri, key, false, false);
  }

  public Future fetchWithOptions(Uri uri, String key, boolean retry, boolean force) {
    CacheKey id = new CacheKey(uri, key);
    // putIfAbsent and submit run under one lock, so each key is submitted once. A duplicate
    // request returns null, not the running future.
    synchronized (inProgress) {
      Future future = null;
      Callable task = null;
      if (retry) {
        task = createRetryingTask(id, force);
      } else {
        task = createTask(id);
      }
      boolean notAlreadySubmitted = inProgress.putIfAbsent(id, task) == null;
      if (notAlreadySubmitted) {
        future = executor.submit(task);
      }
      return future;
    }
  }

  /**
   * shutdownNow interrupts running downloads and drops queued ones; later fetches cannot be
   * executed.
   */
  public void shutdown() {
    executor.shutdownNow();
  }

  @Override
  public void notifyObservers(Object data) {
    // Observable ignores notifyObservers unless the changed flag is set, so the flag is set on
    // every call.
    setChanged();
    super.notifyObservers(data);
  }

}
