package com.bravirel.creditsearcher;

public final class R$attr {
    /**
     * Attribute IDs use type byte 0x01; this sole one is entry 0.
     */
    public static final int titleBarStyle = 0x7f010000;
}
