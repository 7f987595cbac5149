/*
 * Targets the share activity whose class name contains the returned package-style fragment.
 */
package jp.co.evrinia.libtlcore.social.request;

/**
 * 「LINE」へ共有リクエストを処理.
 *
 */
public class LineRequest extends SocialRequest {

    @Override
    protected String getActivityName() {
        return "jp.naver.line.android.activity";
    }
}
