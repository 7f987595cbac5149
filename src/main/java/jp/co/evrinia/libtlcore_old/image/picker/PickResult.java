package jp.co.evrinia.libtlcore_old.image.picker;

/**
 * Pick image result as enum.
 */
public enum PickResult {
    /**
     Undefined
     */
    UNDEFINED(0),

    /**
     Succeed.
     */
    SUCCESS(1),

    /**
     User cancels choosing.
     */
    CANCEL(2),

    /**
     Not available.
     */
    NOT_AVAILABLE(3),

    /**
     Error occurred.
     */
    ERROR(4),

    /**
     The number of results.
     */
    SIZE(5);

    /**
     結果コード
     */
    private final int intValue;

    /**
     *  コンストラクタ
     *
     * @param value 結果コード
     */
    PickResult(int value) {
        this.intValue = value;
    }

    /**
     * 整数値に変換
     *
     * @return 結果コード
     */
    public int toInteger() {
        // Native code receives this integer through executePickCallback, so the values must stay
        // in step with the native side.
        return intValue;
    }
}
