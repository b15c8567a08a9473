/*
 * Main-thread task that redisplays the view still waiting for a finished URL, found through the
 * loader's weak pendingViews map.
 */
package com.bravirel.commons.caching;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ViewUpdater implements Runnable {

  private final String url;
  final IconDownloadListener listener;

  ViewUpdater(IconDownloadListener iconDownloadListener, String url) {
    listener = iconDownloadListener;
    this.url = url;
  }

  @Override
  public void run() {
    WeakReference weakRef = (WeakReference) listener.loader.pendingViews.get(url);
    if (weakRef != null) {
      ImageView view = (ImageView) weakRef.get();
      if (view != null) {
        Object tag = view.getTag();
        if (tag instanceof ViewTag) {
          ViewTag viewTag = (ViewTag) tag;
          // If the view was since bound to another URL, redrawing it would show the wrong image.
          if (!url.equals(viewTag.url)) {
            listener.loader.log.debug("url has changed");
          } else {
            // display reads the bitmap from the icon manager again and falls back to the saved
            // placeholder, which also covers FAILED events.
            listener.loader.display(view, url, viewTag.placeholderRes);
          }
        }
      }
    }
  }
}
