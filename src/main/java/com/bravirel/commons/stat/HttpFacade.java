/*
 * Exposes the HTTP helpers of HttpUtil as static pass-throughs with the same arguments and
 * results; the private constructor keeps the class from being instantiated.
 */
package com.bravirel.commons.stat;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;

class HttpFacade
{
  private HttpFacade()
  {
  }

  /**
   * key names the file's part and fileName is its file name.
   */
  public static String uploadFile(String uri, InetSocketAddress address, String key, String fileName, File file)
  {
    return HttpUtil.uploadFile(uri, address, key, fileName, file);
  }

  /**
   * A null address connects directly; otherwise the request goes through an HTTP proxy at that
   * address.
   */
  public static String get(String url, InetSocketAddress address, Map<String, String> params)
  {
    return HttpUtil.get(url, address, params);
  }

  public static String postMultipart(String url, InetSocketAddress address, Map<String, String> params, Map<String, File> files)
  {
    return HttpUtil.postMultipart(url, address, params, files);
  }

  public static String post(String url, InetSocketAddress address, Map<String, String> params)
  {
    return HttpUtil.post(url, address, params);
  }
}
