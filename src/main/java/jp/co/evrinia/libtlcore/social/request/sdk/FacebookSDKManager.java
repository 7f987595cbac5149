/*
 * Holds one shared instance that initializes the Facebook SDK with the Cocos2d-x activity's
 * application context and passes activity results to the CallbackManager currently set.
 * FacebookSDKRequest sets a manager before each login or share and clears it in every callback, so
 * results that arrive while none is set are dropped.
 */
package jp.co.evrinia.libtlcore.social.request.sdk;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import org.cocos2dx.lib.Cocos2dxHelper;

public class FacebookSDKManager {
    private static final String LOG_TAG = "TLCORE_GAME";

    private static FacebookSDKManager manager = new FacebookSDKManager();

    private CallbackManager callbackManager;

    private FacebookSDKManager() {}

    public static FacebookSDKManager getInstance() {
        return manager;
    }

    public void initialize() {
        FacebookSdk.sdkInitialize(Cocos2dxHelper.getActivity().getApplicationContext());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }
}
