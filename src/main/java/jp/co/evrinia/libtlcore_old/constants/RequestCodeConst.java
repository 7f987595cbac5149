/*
 * Request codes for picking and cropping images, for Play Games sign-in, leaderboard and
 * achievements screens, and for in-app billing. The Play Games manager starts from its three
 * codes.
 */
package jp.co.evrinia.libtlcore_old.constants;

public class RequestCodeConst
{
    // ImagePick でイメージを選択する。
    public static final int IMAGE_PICK = 400001;
    // ImageCrop でイメージをトリミングする。
    public static final int IMAGE_CROP = 400002;

    // Google Play Game Service
    public static final int GOOGLE_PLAY_GAME_SIGN_IN = 200001;
    public static final int GOOGLE_PLAY_GAME_LEADERBOARD = 200002;
    public static final int GOOGLE_PLAY_GAME_ACHIEVEMENTS = 200003;

    // アプリ内課金
    public static final int IAP = 2834;
}
