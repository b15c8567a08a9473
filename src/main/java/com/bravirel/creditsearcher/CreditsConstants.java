/*
 * A final class with no members; it holds no constants.
 */
package com.bravirel.creditsearcher;

public final class CreditsConstants {
}
