/*
 * An empty activity name makes SocialRequest skip targeting, leaving the choice of app to the
 * system.
 */
package jp.co.evrinia.libtlcore.social.request;

/**
 * ユーザ選択アプリへの共有リクエストを処理.
 *
 */
public class UserSelectRequest extends SocialRequest {

    @Override
    protected String getActivityName() {
        return "";
    }
}
