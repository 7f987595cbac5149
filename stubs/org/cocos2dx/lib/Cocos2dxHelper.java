// Stand-in for the Cocos2d-x engine's helper: the running activity, its assets, and the "GL thread",
// which here is the main looper (there is no renderer).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    public static AssetManager getAssetManager() {
        return getActivity().getAssets();
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
