/*
 * Runs one HTTP GET for a cache key, stores the response body in the downloader's cache under the
 * key, then notifies observers with the URI string. A failure is only logged and sends no
 * notification.
 */
package com.bravirel.commons.caching;

import com.bravirel.commons.utils.NetUtils;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;

class DownloadTask implements Callable {

  final Downloader manager;
  private final CacheKey request;

  DownloadTask(Downloader downloader, CacheKey item) {
    manager = downloader;
    request = item;
  }

  public CacheKey download() {
    HttpURLConnection conn = null;
    try {
      final URL url = new URL(request.uri.toString());
      // Uses the HTTP proxy that NetUtils reports, or connects directly when there is none.
      InetSocketAddress proxy = NetUtils.getProxyAddress(manager.context);
      if (proxy == null) {
        conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
      } else {
        conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, proxy));
      }
      // Only the read timeout is set here; no connect timeout is set.
      conn.setReadTimeout(20000);
      conn.setDoInput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("GET");
      manager.cache.put(request.key, conn.getInputStream());
      manager.notifyObservers(request.uri.toString());
    } catch (Exception e) {
      manager.log.warn(e.getMessage(), e);
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
      // Runs on success and on failure, so the request never stays in the in-progress set.
      manager.inProgress.remove(request);
    }
    return request;
  }

  @Override
  public Object call() {
    return download();
  }
}
