// Stand-in for the Facebook SDK's login manager: starts the login screen for result; the result data
// carries the granted token ("access_token", and "expires_at" in ms since the epoch, else no expiry),
// which becomes the current access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 0xface;

    private static LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<LoginResult>() {
            @Override
            public LoginResult read(Intent data) {
                String token = data == null ? null : data.getStringExtra("access_token");
                if (token == null) {
                    throw new FacebookException("Login returned no access token");
                }
                AccessToken accessToken = new AccessToken(token, new Date(data.getLongExtra("expires_at", Long.MAX_VALUE)));
                AccessToken.setCurrentAccessToken(accessToken);
                return new LoginResult();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
