/*
 * Checks FacebookSDKRequest.share, which needs a live access token. When the token is missing or
 * expired it logs in first, and then it opens the share dialog with the image as a photo. Both
 * screens are started for result from AppActivity, and finish() plays each result back. The
 * outcome reaches onShareFinished, which ShadowFacebookSDKRequest records: 1 for done, 2 for
 * cancelled, 3 for an error.
 */
package jp.co.evrinia.libtlcore.social.request.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookSDKRequestTest {
    private ShadowActivity activity;
    private String imagePath;

    @Before
    public void setUp() throws Exception {
        // The results list, the current token and the manager's callback manager are all static,
        // so resetting them keeps one test's login or results out of the next.
        ShadowFacebookSDKRequest.results.clear();
        AccessToken.setCurrentAccessToken(null);
        FacebookSDKManager.getInstance().setCallbackManager(null);
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity = shadowOf(app);
        File image = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4x4 PNG is written so the share has an actual image file to read.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imagePath = image.getPath();
    }

    /** Hands the next screen started for result the given outcome, as Android would through AppActivity. */
    private Intent finish(String action, int resultCode, Intent data) {
        // This call also removes the entry from the shadow's queue, so a second call sees the next
        // screen that was started.
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // receiveResult hands the result to the activity's onActivityResult as the system would,
        // and idling runs any callbacks posted from there.
        activity.receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    @Test
    public void withALiveTokenThePhotoDialogOpensAtOnceAndReportsDone() {
        // The token expires a minute from now, so it counts as live and no login screen is
        // expected.
        AccessToken.setCurrentAccessToken(new AccessToken("token", new Date(System.currentTimeMillis() + 60000)));
        assertTrue(FacebookSDKRequest.canShare());

        FacebookSDKRequest.share(imagePath);

        Intent dialog = finish(ShareDialog.ACTION_SHARE, Activity.RESULT_OK, new Intent());
        // The dialog Intent carries the one image in its photos list.
        assertEquals(1, dialog.getParcelableArrayListExtra("photos").size());
        assertEquals(List.of(1), ShadowFacebookSDKRequest.results);
    }

    @Test
    public void anExpiredTokenLogsInFirstThenSharesAndAShareErrorReportsThree() {
        // The token expired one millisecond ago, so share must log in before it opens the dialog.
        AccessToken.setCurrentAccessToken(new AccessToken("old", new Date(System.currentTimeMillis() - 1)));

        FacebookSDKRequest.share(imagePath);

        // The login result alone reports nothing; only the share dialog's outcome does.
        finish(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent().putExtra("access_token", "new"));
        assertTrue(ShadowFacebookSDKRequest.results.isEmpty());
        // An OK result that carries an error extra still counts as a failure and reports 3.
        finish(ShareDialog.ACTION_SHARE, Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        assertEquals(List.of(3), ShadowFacebookSDKRequest.results);
    }

    @Test
    public void aCancelledLoginReportsTwoAndOpensNoDialog() {
        // There is no token at all here, so a login screen opens first.
        FacebookSDKRequest.share(imagePath);

        finish(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        // A cancelled login ends the flow: no dialog is started, and 2 is reported.
        assertNull(activity.getNextStartedActivityForResult());
        assertEquals(List.of(2), ShadowFacebookSDKRequest.results);
    }

    @Test
    public void anAssetPathIsReadFromTheAssetsAndAMissingOneShowsNothing() {
        // A token expiring at Long.MAX_VALUE never expires during the test.
        AccessToken.setCurrentAccessToken(new AccessToken("token", new Date(Long.MAX_VALUE)));

        // The app has no assets of its own; its AssetManager also serves the framework's.
        FacebookSDKRequest.share("assets/images/android-logo-mask.png");
        finish(ShareDialog.ACTION_SHARE, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(2), ShadowFacebookSDKRequest.results);

        FacebookSDKRequest.share("assets/no-such-image.png");
        assertNull(activity.getNextStartedActivityForResult());
    }
}
