/*
 * Checks that AWSCoreManager.configure parses a JSON settings string into the static settings
 * object and builds credentials from it. SETTINGS, shared with the other AWS tests, gives a
 * default region, a Cognito region and the identity pool id.
 */
package jp.co.evrinia.libtlcore.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.amazonaws.regions.Regions;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AWSCoreManagerTest {
    static final String POOL = "us-east-1:0f4c2a58-1b2e-4c1d-9a7e-3d5b6f7a8c9d";
    static final String SETTINGS = "{\"defaults\":{\"region\":\"ap-northeast-1\"},"
            + "\"cognito\":{\"region\":\"us-east-1\",\"identityPoolId\":\"" + POOL + "\"}}";

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AWSCoreManager.settings = null;
        AWSCoreManager.credentials = null;
    }

    @Test
    public void configureReadsTheSettingsAndMakesTheCredentials() {
        AWSCoreManager.configure(SETTINGS);

        assertEquals(Regions.AP_NORTHEAST_1, AWSCoreManager.settings.defaults.region);
        assertEquals(Regions.US_EAST_1, AWSCoreManager.settings.cognito.region);
        assertEquals(POOL, AWSCoreManager.settings.cognito.identityPoolId);
        assertNotNull(AWSCoreManager.credentials);
    }

    @Test
    public void badJsonSetsNothing() {
        // JSON without the cognito section and text that is not JSON both leave settings and
        // credentials null, so configure stores neither unless the whole parse succeeds.
        AWSCoreManager.configure("{\"defaults\":{\"region\":\"ap-northeast-1\"}}");
        AWSCoreManager.configure("not json");

        assertNull(AWSCoreManager.settings);
        assertNull(AWSCoreManager.credentials);
    }
}
