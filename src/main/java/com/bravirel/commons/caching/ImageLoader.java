/*
 * Binds remote images to ImageViews for a list adapter. display tags each view with its URL, keeps
 * a weak reference to it in pendingViews, and shows the cached bitmap or the placeholder. When the
 * icon manager later reports the URL as finished, IconDownloadListener and ViewUpdater call
 * display again for that view. After release, iconManager is null, so display and the download
 * methods must not be called.
 */
package com.bravirel.commons.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.Registration;
import com.bravirel.creditsearcher.adapters.BaseListAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ImageLoader {

  /**
   * Maps each URL to a weak reference to the latest view asked to show it. A later view with the
   * same URL replaces the earlier one, and views can still be garbage collected.
   */
  HashMap pendingViews = new HashMap();

  AppLogger log = AppLogger.getLogger(getClass());

  protected BaseListAdapter adapter;
  protected Handler mainHandler;
  protected RemoteIconManager iconManager;
  protected Registration downloadHandle;

  private ImageLoader(Context context, BaseListAdapter listAdapter) {
    adapter = listAdapter;
    mainHandler = new Handler(context.getMainLooper());
    iconManager = AppUtils.getIconManager(context);
    downloadHandle = iconManager.register(new IconDownloadListener(this));
  }

  public static ImageLoader create(Context context, BaseListAdapter adapter) {
    return new ImageLoader(context, adapter);
  }

  public void release() {
    if (downloadHandle != null) {
      downloadHandle.unregister();
    }
    iconManager = null;
    downloadHandle = null;
    adapter = null;
    mainHandler = null;
    pendingViews.clear();
  }

  public void display(ImageView view, String url) {
    display(view, url, 0);
  }

  public void display(ImageView view, String url, int placeholder) {
    // The tag lets ViewUpdater skip a view that has since been bound to a different URL.
    view.setTag(new ViewTag(url, placeholder));
    if (!TextUtils.isEmpty(url)) {
      pendingViews.put(url, new WeakReference(view));
    }
    Bitmap bitmap = iconManager.loadBitmap(url, 200, true);
    if (bitmap != null) {
      view.setImageBitmap(bitmap);
    } else if (placeholder != 0) {
      view.setImageResource(placeholder);
    }
  }

  public void download(String url) {
    iconManager.prefetch(url);
  }

  public void downloadAll(List urls) {
    iconManager.prefetchAll(urls);
  }
}
