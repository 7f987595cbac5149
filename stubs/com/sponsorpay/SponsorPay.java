// Stand-in for the SponsorPay SDK's start call (the SDK can't be had here): keeps the credentials
// it is started with.
package com.sponsorpay;

import android.app.Activity;

public class SponsorPay {
    private static String appId;
    private static String userId;
    private static String securityToken;

    public static void start(String appId, String userId, String securityToken, Activity activity) {
        SponsorPay.appId = appId;
        SponsorPay.userId = userId;
        SponsorPay.securityToken = securityToken;
    }

    public static String getAppId() {
        return appId;
    }
}
