package jp.co.evrinia.libtlcore_old.social.request;

public class UserSelectRequest extends SocialRequest {

    /**
     * 実行可能な Activity があるかどうかを判定する際に使用する Activity 名を取得
     *
     * @return Activity名
     */
    @Override
    protected String getActivityName() {
        // An empty name skips component lookup, so the intent has no fixed target and hasActivity
        // is always true.
        return "";
    }
}
