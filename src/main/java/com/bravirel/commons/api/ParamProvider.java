/*
 * Supplies a value that is read late, when BaseRequest.getParams passes it to the subclass's
 * resolveParam.
 */
package com.bravirel.commons.api;

public interface ParamProvider extends ApiResponse {
	String getKey();

	Object getValue();

}
