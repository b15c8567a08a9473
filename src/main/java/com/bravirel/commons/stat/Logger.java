/*
 * Writes messages and throwables to Android's log under one fixed tag at debug, info, warn or
 * error level. Every method checks the shared static enabled flag first, so setting it to false
 * silences all output.
 */
package com.bravirel.commons.stat;

import android.util.Log;

class Logger
{
  /**
   * Package-visible and mutable; it is read on each call, so a change takes effect at once.
   */
  static boolean enabled = true;
  private static final String TAG = "rong360_stat";

  public static void debug(String text)
  {
    if (enabled)
      Log.d(TAG, text);
  }

  public static void logException(Throwable exception)
  {
    if (enabled)
      Log.e(TAG, exception.getMessage(), exception);
  }

  public static void error(Throwable exception)
  {
    logException(exception);
  }

  public static void info(String text)
  {
    if (enabled)
      Log.i(TAG, text);
  }

  public static void error(String text)
  {
    if (enabled)
      Log.e(TAG, text);
  }

  public static void warnException(Throwable exception)
  {
    if (enabled)
      Log.w(TAG, exception.getMessage(), exception);
  }

  public static void warn(String text)
  {
    if (enabled)
      Log.w(TAG, text);
  }
}
