/*
 * Holds fixed integer request codes, grouped by feature, for activity launches so that their
 * results can be matched when they return.
 */
package jp.co.evrinia.libtlcore.constants;

/**
 * リクエストコードの定数クラス
 *
 * 各サービスやActivityのリクエストコードを定数として保持する
 */
public class RequestCodeConst {
    // 内購関連のリクエストコード
    public final static int IAP = 2834;
    // Google Play Games関連のリクエストコード
    public final static int GOOGLE_PLAY_GAME_SIGN_IN = 200001;
    /**
     * GooglePlayGameServicesManager uses these as defaults and lets callers replace them through
     * its setters.
     */
    public final static int GOOGLE_PLAY_GAME_LEADERBOARD = 200002;
    public final static int GOOGLE_PLAY_GAME_ACHIEVEMENTS = 200003;

    // 動画広告
    public final static int VIDEO_AD = 300001;
    // 画像選択Intent
    public final static int IMAGE_PICK = 400001;
    // 画像トリミングIntent
    public final static int IMAGE_CROP = 400002;
    // 画像保存処理
    public final static int SAVE_IMAGE = 400003;
}
