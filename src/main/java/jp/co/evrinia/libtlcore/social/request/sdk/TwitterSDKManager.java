/*
 * Wraps Twitter sign-in behind one shared instance. login reuses an existing active session, or
 * starts authorization on the Cocos2dx activity, and reports the outcome through a LoginCallback.
 * While authorization is pending, the TwitterAuthClient is kept in a field so that the activity
 * result can be forwarded to it through onActivityResult. The field is cleared on both success and
 * failure.
 */
package jp.co.evrinia.libtlcore.social.request.sdk;

import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TwitterSDKManager
{
    /**
     * コールバック
     */
    public abstract static class LoginCallback
    {
        /**
         * 非同期処理結果
         * @param result 結果(true = 成功/false = 失敗)
         */
        public abstract void onResult(boolean result);
    }

    // シングルトン
    private static TwitterSDKManager instance = new TwitterSDKManager();
    public static TwitterSDKManager getInstance()
    {
        return instance;
    }

    /**
     * Non-null only while an authorization started by login is in progress; otherwise
     * onActivityResult forwards nothing.
     */
    private TwitterAuthClient authClient = null;

    private TwitterSDKManager(){}

    /**
     * ログイン
     *
     * @param callback 結果コールバック
     */
    public void login(final LoginCallback callback)
    {
        // When a session is already active, authorization is skipped and success is reported at
        // once without touching authClient.
        if (TwitterCore.getInstance().getSessionManager().getActiveSession() == null)
        {
            authClient = new TwitterAuthClient();
            authClient.authorize(Cocos2dxHelper.getActivity(), new Callback<TwitterSession>() {

                @Override
                public void success(Result<TwitterSession> result)
                {
                    // Cleared before reporting, so activity results that arrive later are not
                    // passed to a finished client.
                    authClient = null;

                    // Making the session active lets later login calls take the fast path, and
                    // lets share read it for the composer.
                    TwitterCore.getInstance().getSessionManager().setActiveSession(result.data);

                    if (callback != null)
                    {
                        callback.onResult(true);
                    }
                }

                @Override
                public void failure(TwitterException exception)
                {
                    authClient = null;

                    Log.e("TLCORE_GAME", exception.getMessage());

                    if (callback != null)
                    {
                        callback.onResult(false);
                    }
                }
            });
        }
        else
        {
            if (callback != null)
            {
                callback.onResult(true);
            }
        }
    }

    /**
     * ログインからのActivityResult
     * @param requestCode reqCode
     * @param resultCode resultCode
     * @param data data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that arrive while no authorization is pending are ignored.
        if (authClient != null)
        {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
