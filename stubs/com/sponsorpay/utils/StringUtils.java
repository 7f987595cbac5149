// Stand-in for the SponsorPay SDK's string helpers (the SDK is not in this repository).
package com.sponsorpay.utils;

public class StringUtils {
    public static boolean nullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean notNullNorEmpty(String string) {
        return !nullOrEmpty(string);
    }
}
