/*
 * Allows five retries in total, shared by every URI, until reset sets the counter back to zero.
 */
package com.bravirel.commons.caching;

import java.util.concurrent.atomic.AtomicInteger;

class CountingRetryPolicy implements RetryPolicy {

  private AtomicInteger attempts = new AtomicInteger(0);

  @Override
  public void reset() {
    attempts.set(0);
  }

  @Override
  public boolean allowRetry(String uri) {
    return attempts.getAndIncrement() < 5;
  }

}
