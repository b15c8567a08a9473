package com.bravirel.creditsearcher;

public final class R {
}
