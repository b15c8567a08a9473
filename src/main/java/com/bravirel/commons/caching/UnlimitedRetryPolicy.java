/*
 * Allows every retry, so a failing download restarts after each failure.
 */
package com.bravirel.commons.caching;

class UnlimitedRetryPolicy implements RetryPolicy {

  @Override
  public void reset() {

  }

  @Override
  public boolean allowRetry(String uri) {
    return true;
  }

}
