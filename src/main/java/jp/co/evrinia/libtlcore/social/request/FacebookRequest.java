/*
 * Routes shares to the installed activity whose class name contains this fragment.
 */
package jp.co.evrinia.libtlcore.social.request;

/**
 * 「facebook」へ共有リクエストを処理.
 *
 */
public class FacebookRequest extends SocialRequest {
    @Override
    protected String getActivityName() {
        return "com.facebook.composer.shareintent";
    }
}
