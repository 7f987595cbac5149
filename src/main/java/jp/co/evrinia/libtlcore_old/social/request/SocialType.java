/*
 * Integer codes for share targets. getByTypeCode scans values() and returns null for an unmatched
 * code, while UNDEFINED and SIZE have codes but no request class in SocialRequest.
 */
package jp.co.evrinia.libtlcore_old.social.request;

public enum SocialType {
    UNDEFINED(0),
    USER_SELECT(1),
    FACEBOOK(2),
    TWITTER(3),
    LINE(4),
    SINA_WEIBO(5),
    GOOGLE_PLUS(6),
    SIZE(7);

    private int typeCode;

    private SocialType(int typeCode) {
        this.typeCode = typeCode;
    }

    public static SocialType getByTypeCode(int typeCode) {
        for (SocialType type : SocialType.values()) {
            if (type.typeCode == typeCode) {
                return type;
            }
        }

        return null;
    }
}
