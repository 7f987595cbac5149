package jp.co.evrinia.libtlcore_old.social.request;

public class LineRequest extends SocialRequest {

    /**
     * 実行可能な Activity があるかどうかを判定する際に使用する Activity 名を取得
     *
     * @return Activity名
     */
    @Override
    protected String getActivityName() {
        // A package-like prefix; matching is by substring of the activity class name.
        return "jp.naver.line.android.activity";
    }
}
