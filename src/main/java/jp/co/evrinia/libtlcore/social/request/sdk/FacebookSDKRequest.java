/*
 * Shares an image through the Facebook share dialog and reports the outcome to native game code.
 * share first logs in with the public_profile read permission when there is no unexpired access
 * token, and then executeShare loads the bitmap, builds photo content and shows the dialog. Each
 * of these two steps puts a new CallbackManager into FacebookSDKManager so the activity's
 * onActivityResult can reach it, and clears it when its callback fires. Every outcome goes through
 * handleShareResult, which runs onShareFinished on the GL thread with 1 for success, 2 for cancel
 * and 3 for error.
 */
package jp.co.evrinia.libtlcore.social.request.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;

public class FacebookSDKRequest {
    private static final String LOG_TAG = "TLCORE_GAME";

    /**
     * The dialog check is made twice, the first time only to log the negative case; the second
     * result is the one returned.
     */
    public static boolean canShare() {
        if (!ShareDialog.canShow(SharePhotoContent.class)) {
            Log.d(LOG_TAG, "FacebookSDKRequest::canShare - Can't show Share Dialog");
        }
        return ShareDialog.canShow(SharePhotoContent.class);
    }

    public static void share(final String imagePath) {
        // An expired token counts as logged out, so the user goes through a new login before
        // sharing.
        boolean isLogined = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();

        if (isLogined) {
            executeShare(imagePath);

        } else {
            CallbackManager callbackManager = CallbackManager.Factory.create();
            // The manager must be set before the login starts, because the login result comes back
            // through the activity's onActivityResult and is forwarded from there.
            FacebookSDKManager.getInstance().setCallbackManager(callbackManager);

            // Login
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(LOG_TAG, "Succeeded to Login");
                    // The login manager is cleared first, and executeShare then puts in a new one
                    // for the share dialog.
                    FacebookSDKManager.getInstance().setCallbackManager(null);
                    FacebookSDKRequest.executeShare(imagePath);
                }

                @Override
                public void onCancel() {
                    Log.d(LOG_TAG, "Canceled to Login");
                    FacebookSDKManager.getInstance().setCallbackManager(null);
                    // A cancelled login is reported like a cancelled share (2), and a login error
                    // like a share error (3), so the caller sees a single result.
                    FacebookSDKRequest.handleShareResult(2);
                }

                @Override
                public void onError(FacebookException e) {
                    Log.d(LOG_TAG, "Failed to Login");
                    FacebookSDKManager.getInstance().setCallbackManager(null);
                    FacebookSDKRequest.handleShareResult(3);
                }
            });

            LoginManager.getInstance().logInWithReadPermissions(Cocos2dxHelper.getActivity(), Arrays.asList("public_profile"));
        }
    }

    private static void executeShare(final String imagePath) {
        Bitmap image;

        // A path with the "assets/" prefix is opened from the APK assets with the prefix removed,
        // so "assets/img/a.png" opens "img/a.png"; any other path is decoded as a file.
        if (imagePath.startsWith("assets/")) {
            image = null;

            // The stream is closed by try-with-resources, and an IOException leaves image null,
            // which is reported as error 3 below.
            try (InputStream in = Cocos2dxHelper.getAssetManager().open(imagePath.substring("assets/".length()))) {
                image = BitmapFactory.decodeStream(in);

            } catch (IOException e) {

            }

        } else {
            image = BitmapFactory.decodeFile(imagePath);
        }

        // If decoding fails, no dialog is shown and the error code 3 is delivered.
        if (null == image) {
            FacebookSDKRequest.handleShareResult(3);
            return;
        }

        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

        FacebookDialogBase<ShareContent, Sharer.Result> dialog = new ShareDialog(Cocos2dxHelper.getActivity());
        // Each dialog gets a new manager, replacing any manager still held, so the dialog result
        // is forwarded only to this dialog's callback.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        FacebookSDKManager.getInstance().setCallbackManager(callbackManager);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(LOG_TAG, "Succeeded to fb share.");
                FacebookSDKManager.getInstance().setCallbackManager(null);
                FacebookSDKRequest.handleShareResult(1);
            }

            @Override
            public void onCancel() {
                Log.d(LOG_TAG, "Canceled to fb share.");
                FacebookSDKManager.getInstance().setCallbackManager(null);
                FacebookSDKRequest.handleShareResult(2);
            }

            @Override
            public void onError(FacebookException e) {
                Log.d(LOG_TAG, "Failed to fb share.");
                FacebookSDKManager.getInstance().setCallbackManager(null);
                FacebookSDKRequest.handleShareResult(3);
            }
        });

        dialog.show(content);
    }

    /**
     * The native callback is posted to the Cocos2d-x GL thread rather than called on the thread
     * where the SDK callback or executeShare runs.
     */
    public static void handleShareResult(final int result) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FacebookSDKRequest.onShareFinished(result);
            }
        });
    }

    /**
     * Implemented in native code and given the result code 1, 2 or 3.
     */
    public static native void onShareFinished(final int result);
}
