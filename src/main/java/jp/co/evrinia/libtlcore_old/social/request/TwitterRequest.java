package jp.co.evrinia.libtlcore_old.social.request;

public class TwitterRequest extends SocialRequest {

    /**
     * 実行可能な Activity があるかどうかを判定する際に使用する Activity 名を取得
     *
     * @return Activity名
     */
    @Override
    protected String getActivityName() {
        // A full class name; substring matching still accepts an exact match.
        return "com.twitter.android.composer.ComposerActivity";
    }
}
