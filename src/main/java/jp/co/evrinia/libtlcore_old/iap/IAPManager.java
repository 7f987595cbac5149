/*
 * Static entry point that native code calls for in-app purchases; each method forwards to
 * IAPGooglePlayManager, and results come back through the native callback methods declared at the
 * end.
 */
package jp.co.evrinia.libtlcore_old.iap;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * IAPマネージャーです.
 * IabHelper へアクセスします.
 */
public class IAPManager {

    private IAPManager() {}

    /**
     * The same value launches the purchase flow and filters onActivityResult, so both sides always
     * agree.
     */
    private static int requestCode = 2834;

    public static int getRequestCode() {
        return requestCode;
    }

    public static boolean canMakePayment() {
        return IAPGooglePlayManager.isSetupDone();
    }

    public static void onCreateForGooglePlay() {
        IAPGooglePlayManager.initialize();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IAPGooglePlayManager.handleActivityResult(requestCode, resultCode, data);
    }

    public static void purchase(String productId) {
        IAPGooglePlayManager.purchase(productId);
    }

    /**
     * Splits on single spaces, for example "a b" becomes two ids; two spaces in a row yield an
     * empty id.
     */
    public static void getProducts(String prodictIds) {
        IAPGooglePlayManager.queryProductDetails(Arrays.asList(prodictIds.split(" ")));
    }

    /**
     * Calls nativeCallbackRestore once for each owned product, synchronously on the calling
     * thread, so owning nothing produces no callback at all.
     */
    public static void restore() {
        List<String> products = IAPGooglePlayManager.queryOwnedProducts();
        for (String product : products) {
            nativeCallbackRestore(product);
        }
    }

    public static void consume(String productId) {
        IAPGooglePlayManager.consumePurchase(productId);
    }

    /**
     * Implemented on the native side and called by IAPGooglePlayManager.
     */
    static native void nativeCallbackGetProducts(int code, String[] productDetails);
    static native void nativeCallbackPurchase(int code, String[] productInfo);
    static native void nativeCallbackConsume(int code);
    static native void nativeCallbackRestore(String productId);
}
