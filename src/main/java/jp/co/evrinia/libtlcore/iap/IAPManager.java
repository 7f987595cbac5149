package jp.co.evrinia.libtlcore.iap;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * In-App Billing.
 */
public class IAPManager {

    // Members

    /** requestCode */
    private static int requestCode = 2834;


    // Constructors

    /** Singleton Constructors */
    private IAPManager() {
    }


    // Methods

    /** OnCreate */
    public static void onCreateForGooglePlay() {
        IAPGooglePlayManager.onCreate();
    }


    /** OnActivityResult */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IAPGooglePlayManager.onActivityResult(requestCode, resultCode, data);
    }


    /** Check in-app purchase status */
    public static boolean canMakePayment() {
        return IAPGooglePlayManager.canMakePayment();
    }


    /** Get product info */
    public static void getProducts(String productIdsStr) {
        String[] productIds = productIdsStr.split(" ");
        IAPGooglePlayManager.getProducts(Arrays.asList(productIds));
    }


    /** Purchase */
    public static void purchase(String productId) {
        IAPGooglePlayManager.purchase(productId);
    }


    /** Consume */
    public static void consume(String productId) {
        IAPGooglePlayManager.consume(productId);
    }


    /** Get products callback to native */
    static native void nativeCallbackGetProducts(int resultType, String[] productIds);


    /** Purchase callback to native */
    static native void nativeCallbackPurchase(int resultType);


    /** Consume callback to native */
    static native void nativeCallbackConsume(int resultType);


    /** Restore callback to native */
    static native void nativeCallbackRestore(String productId);


    /** Restore */
    public static void restore() {
        List<String> purchasedProduts = IAPGooglePlayManager.getPurchasedProductIds();
        for (String purchasedProduct : purchasedProduts) {
            nativeCallbackRestore(purchasedProduct);
        }
    }


    /** Get request code */
    public static int getRequestCode() {
        return requestCode;
    }

}
