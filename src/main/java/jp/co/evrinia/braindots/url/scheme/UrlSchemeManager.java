package jp.co.evrinia.braindots.url.scheme;

public class UrlSchemeManager {

    /**
     * No instances; only the static native method is used.
     */
    private UrlSchemeManager() {
    }

    /**
     * Implemented in native code; calling it before the native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void setCraftStageId(String stageId);
}
