package com.bravirel.creditsearcher;

public final class R$array {
    public static final int string_customer_status = 0x7f090001;
    public static final int string_verify_state = 0x7f090002;
    /**
     * Entry 0 though listed last; the listing is alphabetical, not by ID.
     */
    public static final int string_work_duration = 0x7f090000;
}
