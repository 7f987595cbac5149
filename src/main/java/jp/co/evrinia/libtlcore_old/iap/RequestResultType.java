/*
 * Gives each request outcome the integer code passed to the native callbacks: ERROR 0, SUCCESS 1,
 * CANCEL 2, ALREADY_OWNED 3.
 */
package jp.co.evrinia.libtlcore_old.iap;

public enum RequestResultType {
    // エラー発生.
    ERROR(0),
    // 処理成功.
    SUCCESS(1),
    // 購入処理キャンセル.
    CANCEL(2),
    // すでに所有アイテム.
    ALREADY_OWNED(3)
    ;

    private final int code;

    RequestResultType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
