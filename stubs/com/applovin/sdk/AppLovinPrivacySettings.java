// Stand-in for the AppLovin SDK's privacy settings (the SDK can't be had here): the user's consent
// is kept in the application's shared preferences.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static final String PREFS = "applovin_privacy";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("consent", hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("consent", false);
    }
}
