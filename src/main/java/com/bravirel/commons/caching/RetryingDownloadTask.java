/*
 * Runs on Downloader's pool. Unless forced or the key is missing, it skips the network; otherwise
 * it connects directly or through the proxy NetUtils returns and hands the body to onStreamReady
 * with the downloader as progress source. Any exception is logged and marks failure.
 */
package com.bravirel.commons.caching;

import com.bravirel.commons.models.DataPhotoProgress;
import com.bravirel.commons.utils.NetUtils;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Download that streams through DiskCache.onStreamReady and reports a failure as
 * DataPhotoProgress(-1, url), so the manager's RetryPolicy can start it again. Without force an
 * entry already on disk is not fetched again.
 */
class RetryingDownloadTask implements Callable {

  final Downloader manager;
  private final CacheKey request;
  private final boolean force;

  RetryingDownloadTask(Downloader downloader, CacheKey item, boolean force) {
    manager = downloader;
    request = item;
    this.force = force;
  }

  @Override
  public Object call() {
    String url = request.uri.toString();
    HttpURLConnection conn = null;
    boolean failed = false;
    try {
      // A cached entry with force off makes no connection, and observers still receive the url as
      // a success.
      if (force || !manager.cache.contains(request.key)) {
        InetSocketAddress proxy = NetUtils.getProxyAddress(manager.context);
        URL u = new URL(url);
        conn = (HttpURLConnection) (proxy == null ? u.openConnection(Proxy.NO_PROXY)
            : u.openConnection(new Proxy(Proxy.Type.HTTP, proxy)));
        conn.setReadTimeout(20000);
        // Turning off the HTTP cache makes a forced fetch reach the server.
        conn.setUseCaches(false);
        manager.cache.onStreamReady(request, conn.getInputStream(), manager, conn.getContentLength(), false);
      }
    } catch (Exception e) {
      manager.log.warn(e.getMessage(), e);
      failed = true;
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
      manager.inProgress.remove(request);
    }
    // Sent after the key is released, so a retry started by an observer is not refused.
    manager.notifyObservers(failed ? new DataPhotoProgress(-1, url) : url);
    // The Future's value is always the key; success or failure is reported only to the observers.
    return request;
  }
}
