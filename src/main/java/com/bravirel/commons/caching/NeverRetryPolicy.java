package com.bravirel.commons.caching;

/**
 * Refuses every retry, so the first failure is reported as FAILED.
 */
class NeverRetryPolicy implements RetryPolicy {

  @Override
  public void reset() {

  }

  @Override
  public boolean allowRetry(String uri) {
    return false;
  }

}
