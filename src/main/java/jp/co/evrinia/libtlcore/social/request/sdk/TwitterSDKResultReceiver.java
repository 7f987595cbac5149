/*
 * Handles the composer's broadcast after a tweet attempt. It deletes the copied share images and
 * maps the action to a result code for native code: 1 success, 2 cancel, 3 failure. Any other
 * action only triggers the cleanup. handleShareResult posts the native onShareFinished call onto
 * the Cocos2dx GL thread.
 */
package jp.co.evrinia.libtlcore.social.request.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TwitterSDKResultReceiver extends BroadcastReceiver
{
    /**
     * Cleanup runs before the action check, so temp images are removed whatever the outcome.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // シェアに使用したファイルを削除
        TwitterSDKRequest.clearTempImages();

        // ネーティブに返す
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction()))
        {
            Log.d("TLCORE_GAME", "Succeeded to tweet.");
            // result = 成功
            handleShareResult(1);
        }
        else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction()))
        {
            Log.d("TLCORE_GAME", "Canceled to tweet.");
            // result = キャンセル
            handleShareResult(2);
        }
        else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction()))
        {
            Log.d("TLCORE_GAME", "Failed to tweet.");
            // result = 失敗
            handleShareResult(3);
        }
    }

    /**
     * Defers the native callback to the GL thread rather than calling it on the caller's thread;
     * the code is passed through unchanged.
     */
    public static void handleShareResult(final int result) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onShareFinished(result);
            }
        });
    }

    /**
     * Implemented in native code, so the native library must be loaded before the first GL-thread
     * callback runs.
     */
    public static native void onShareFinished(int result);
}
