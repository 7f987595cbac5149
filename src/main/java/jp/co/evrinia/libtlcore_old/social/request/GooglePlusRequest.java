package jp.co.evrinia.libtlcore_old.social.request;

public class GooglePlusRequest extends SocialRequest {

    /**
     * 実行可能な Activity があるかどうかを判定する際に使用する Activity 名を取得
     *
     * @return Activity名
     */
    @Override
    protected String getActivityName() {
        // Must be contained in the share target's activity class name to match.
        return "com.google.android.libraries.social.gateway.GatewayActivity";
    }
}
