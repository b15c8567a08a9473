/*
 * One-method interface that exposes a request's result as a plain Object.
 */
package com.bravirel.commons.api;

/**
 * ParamProvider under the name older callers use for a request's result.
 */
public interface ApiResponse {
	Object getValue();
}
