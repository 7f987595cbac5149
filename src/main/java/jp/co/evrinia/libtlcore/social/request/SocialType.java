/*
 * Enumerates the share targets by integer code, 0 through 7, as used by SocialRequest;
 * getByTypeCode finds a constant by a linear scan and returns null for any code not listed.
 */
package jp.co.evrinia.libtlcore.social.request;

/**
 * ソーシャルサービスの種類.
 *
 */
public enum SocialType {
    UNDEFINED(0), // 未定義
    USER_SELECT(1), // 選択
    FACEBOOK(2), // Facebook
    TWITTER(3), // Twitter
    LINE(4), // LINE
    SINA_WEIBO(5), // SinaWeibo
    GOOGLE_PLUS(6), // Google +
    /**
     * The code of SIZE equals the number of constants declared before it.
     */
    SIZE(7); // サイズ

    /** 共有するソーシャルサービスの識別.*/
    private int typeCode;

    /**
     * コンストラクタ.
     */
    private SocialType (int _typeCode) {
        typeCode = _typeCode;
    }

    /**
     * typeCodeからソーシャルタイプを取得.
     */
    public static SocialType getByTypeCode(int _typeCode) {
        for (SocialType type : values()) {
            if (type.typeCode == _typeCode) return type;
        }
        return null;
    }

}
