/*
 * Outcome of one batched request: the parsed value and the raw response.
 */
package com.bravirel.commons.stat;

interface Result {
    Object getValue();

    String getResponse();
}
