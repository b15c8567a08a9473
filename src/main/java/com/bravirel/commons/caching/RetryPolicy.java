/*
 * Decides whether a failed download of a URI may be tried again.
 */
package com.bravirel.commons.caching;

public interface RetryPolicy {

  void reset();

  boolean allowRetry(String uri);

}
