/*
 * Passes RemoteIconManager download events to an ImageLoader. Each SUCCEED or FAILED event for a
 * non-empty URL posts a ViewUpdater to the loader's main-thread handler, so views change only on
 * the UI thread. The listener never asks to be removed, because consumeDownloadState always
 * returns false.
 */
package com.bravirel.commons.caching;

import android.text.TextUtils;

import com.bravirel.commons.utils.Event;
import com.bravirel.commons.utils.EventListener;

class IconDownloadListener implements EventListener {

  final ImageLoader loader;

  IconDownloadListener(ImageLoader loader) {
    this.loader = loader;
  }

  public void onDownloadState(String url, RemoteIconManager.DOWNLOAD_STATE state) {
    if (!TextUtils.isEmpty(url)) {
      if (state == RemoteIconManager.DOWNLOAD_STATE.SUCCEED || state == RemoteIconManager.DOWNLOAD_STATE.FAILED) {
        loader.mainHandler.post(new ViewUpdater(this, url));
      }
    }
  }

  @Override
  public boolean shouldRemove(Object source, Event event) {
    return consumeDownloadState((String) source, (RemoteIconManager.DOWNLOAD_STATE) event);
  }

  @Override
  public void dispatch(Object source, Event event) {
    onDownloadState((String) source, (RemoteIconManager.DOWNLOAD_STATE) event);
  }

  public boolean consumeDownloadState(String url, RemoteIconManager.DOWNLOAD_STATE state) {
    return false;
  }
}
