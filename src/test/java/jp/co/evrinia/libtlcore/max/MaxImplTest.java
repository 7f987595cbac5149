/*
 * Checks in one test that MaxImpl's static initialize, setConsent and showMediationDebugger reach
 * the AppLovin SDK of the activity's context. initialize initializes the SDK, sets its mediation
 * provider to max and sets an empty data processing options list in the Facebook AdSettings.
 * Consent is written to AppLovinPrivacySettings, and the debugger call marks the debugger as
 * shown.
 */
package jp.co.evrinia.libtlcore.max;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxImplTest {
    @Test
    public void initializeSetsUpMaxAndConsentAndDebuggerReachTheSdk() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);

        MaxImpl.initialize("test");
        assertArrayEquals(new String[0], AdSettings.getDataProcessingOptions());
        assertTrue(sdk.isInitialized());
        assertEquals("max", sdk.getMediationProvider());

        MaxImpl.setConsent(true);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        // Consent can be withdrawn: the second call replaces the first.
        MaxImpl.setConsent(false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));

        MaxImpl.showMediationDebugger();
        assertTrue(sdk.isMediationDebuggerShown());
    }
}
