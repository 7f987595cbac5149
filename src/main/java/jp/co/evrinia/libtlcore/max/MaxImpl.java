/*
 * Starts the AppLovin SDK for the game activity and passes privacy consent and debugger requests
 * to it. initialize clears the Facebook data processing options, builds a configuration with the
 * SDK key and the "max" mediation provider, and starts SDK initialization with an empty completion
 * listener. The other static methods act directly on the SDK instance for the current activity.
 */
package jp.co.evrinia.libtlcore.max;

import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.AdSettings;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MaxImpl {

    private static MaxImpl manager = new MaxImpl();

    private String sdkAppKey = null;

    private static MaxImpl getInstance() {
        return manager;
    }

    private String getSdkAppKey() {
        return sdkAppKey;
    }

    private void setSdkAppKey(String sdkAppKey) {
        this.sdkAppKey = sdkAppKey;
    }

    public static void showMediationDebugger() {
        AppLovinSdk.getInstance(Cocos2dxHelper.getActivity()).showMediationDebugger();
    }

    public static void initialize(String test) {
        Log.i("MAX", "will initialize");

        // An empty options array turns on no limited data use options for the Facebook Audience
        // Network SDK.
        AdSettings.setDataProcessingOptions(new String[] {});

        // The mediation provider is set to "max"
        final String sdkKey = "YOUR_APPLOVIN_SDK_KEY";
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey)
                .setMediationProvider( "max" )
                .build();

        // The completion listener is empty, so callers get no signal when initialization finishes.
        AppLovinSdk.getInstance( Cocos2dxHelper.getActivity() ).initialize( initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        } );
    }

    public static void setConsent(final boolean consent) {
        Log.i("MAX", "set consent :" + consent);
        // Records the user's consent choice with AppLovin's privacy settings, using the current
        // activity as context.
        AppLovinPrivacySettings.setHasUserConsent(consent, Cocos2dxHelper.getActivity());
    }
}
