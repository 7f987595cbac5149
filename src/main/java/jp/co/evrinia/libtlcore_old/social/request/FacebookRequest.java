package jp.co.evrinia.libtlcore_old.social.request;

public class FacebookRequest extends SocialRequest {

    /**
     * 実行可能な Activity があるかどうかを判定する際に使用する Activity 名を取得
     *
     * @return Activity名
     */
    @Override
    protected String getActivityName() {
        // Any ACTION_SEND activity whose class name contains this string is chosen.
        return "com.facebook.composer.shareintent";
    }
}
