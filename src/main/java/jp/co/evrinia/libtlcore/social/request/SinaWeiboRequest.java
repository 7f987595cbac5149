/*
 * Sends shares to any activity whose class name includes this string.
 */
package jp.co.evrinia.libtlcore.social.request;

/**
 * 「新浪微博」へ共有リクエストを処理.
 *
 */
public class SinaWeiboRequest extends SocialRequest {
    @Override
    protected String getActivityName() {
        return "com.sina.weibo";
    }
}
