// Stand-in for the AppLovin SDK's entry point (the SDK can't be had here): one instance per
// application. Initializing records the mediation provider and answers the listener
// from the main looper. The MAX interstitial and rewarded ads made in the application are kept
// here by ad unit id, where a test reaches them to fill, reward or close.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.ads.MaxFullscreenAd;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    public final Map<String, MaxFullscreenAd> ads = new HashMap<>();
    private final Context application;
    private boolean initialized;
    private String mediationProvider;
    private boolean mediationDebuggerShown;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context application) {
        this.application = application;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new AppLovinSdk(application);
        }
        return instance;
    }

    public static void initializeSdk(Context context) {
        getInstance(context).initialized = true;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, final SdkInitializationListener listener) {
        mediationProvider = configuration.mediationProvider;
        initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void showMediationDebugger() {
        mediationDebuggerShown = true;
    }

    public boolean isMediationDebuggerShown() {
        return mediationDebuggerShown;
    }
}
