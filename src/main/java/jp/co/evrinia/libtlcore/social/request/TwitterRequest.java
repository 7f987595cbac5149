/*
 * Directs shares to the first resolved activity whose class name contains this composer name.
 */
package jp.co.evrinia.libtlcore.social.request;

/**
 * 「twitter」へ共有リクエストを処理.
 *
 */
public class TwitterRequest extends SocialRequest {

    @Override
    protected String getActivityName() {
        return "com.twitter.composer.ComposerShareActivity";
    }
}
