/*
 * Turns downloader notifications into RemoteIconManager events: a String payload reports that URL
 * as SUCCEED, and a progress of -1 either restarts the download or reports FAILED, as the
 * manager's retry policy decides.
 */
package com.bravirel.commons.caching;

import com.bravirel.commons.models.DataPhotoProgress;

import java.util.Observable;
import java.util.Observer;

class DownloadObserver implements Observer {

  final RemoteIconManager manager;

  DownloadObserver(RemoteIconManager remoteIconManager) {
    manager = remoteIconManager;
  }

  @Override
  public void update(Observable observable, Object data) {
    if (data instanceof String) {
      String url = (String) data;
      manager.dispatch(url, RemoteIconManager.DOWNLOAD_STATE.SUCCEED);
    } else if (data instanceof DataPhotoProgress) {
      DataPhotoProgress progress = (DataPhotoProgress) data;
      String uri = progress.getImageUrl();
      int percent = progress.getProgress();
      // Any other progress value is ignored; only -1 leads to a retry or a failure event.
      if (percent == -1) {
        if (manager.strategy.allowRetry(uri)) {
          manager.startDownload(uri);
        } else {
          manager.dispatch(uri, RemoteIconManager.DOWNLOAD_STATE.FAILED);
        }
      }
    }
  }
}
