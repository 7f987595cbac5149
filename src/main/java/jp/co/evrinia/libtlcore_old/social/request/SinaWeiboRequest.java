package jp.co.evrinia.libtlcore_old.social.request;

public class SinaWeiboRequest extends SocialRequest {

    /**
     * 実行可能な Activity があるかどうかを判定する際に使用する Activity 名を取得
     *
     * @return Activity名
     */
    @Override
    protected String getActivityName() {
        // Substring match, so any activity class under this prefix qualifies.
        return "com.sina.weibo";
    }
}
