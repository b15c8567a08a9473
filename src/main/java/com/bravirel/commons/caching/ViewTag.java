/*
 * Tag stored on an ImageView, holding the URL and placeholder it was last asked to show.
 */
package com.bravirel.commons.caching;

class ViewTag {
  String url;
  int placeholderRes;

  ViewTag(String imageUrl, int resId) {
    url = imageUrl;
    placeholderRes = resId;
  }
}
