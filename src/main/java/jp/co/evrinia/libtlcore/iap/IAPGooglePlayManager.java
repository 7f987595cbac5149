/*
 * Wraps the in-app billing helper in static, package-level entry points for IAPManager, sharing
 * one IabHelper that onCreate must create before any other method runs. Product lookups run
 * synchronously in batches, while purchase and consume start their flows on the UI thread and
 * report later through listeners. Results reach native code as RequestResultType integers: product
 * and purchase callbacks are posted to the Cocos2d-x GL thread, while consume callbacks are called
 * directly. Purchase results arrive only if the host activity forwards onActivityResult here with
 * the shared request code.
 */
package jp.co.evrinia.libtlcore.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.co.evrinia.libtlcore.iap.billing.IabException;
import jp.co.evrinia.libtlcore.iap.billing.IabHelper;
import jp.co.evrinia.libtlcore.iap.billing.IabResult;
import jp.co.evrinia.libtlcore.iap.billing.Inventory;
import jp.co.evrinia.libtlcore.iap.billing.Purchase;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Google In-App Billing (Android platform).
 */
public class IAPGooglePlayManager {

    // Constants

    /** Logging tag */
    private static final String LOG_TAG = "TLCORE_IAP";

    /** Get SKU details : List key */
    private static final String SKU_DETAIL_LIST_KEY = "DETAILS_LIST";

    /** Get SKU details : Response code key */
    private static final String SKU_DETAIL_RESPONSE_CODE_KEY = "RESPONSE_CODE";

    /** Get SKU details : Max number of product ids per request */
    private static final int SKU_DETAIL_REQUEST_MAX_NUM = 20;


    // Members

    /** IabHelper */
    private static IabHelper mHelper;


    // Constructors

    /** Singleton Constructors */
    private IAPGooglePlayManager() {
    }


    // Methods

    /** On Create */
    static void onCreate() {
        // Create helper
        Activity activity = Cocos2dxHelper.getActivity();
        // Every other method dereferences this field, so calling any of them before onCreate
        // throws NullPointerException.
        mHelper = new IabHelper(activity);

        // Disable debug logging
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // The setup result is ignored, so nothing records whether setup succeeded.
            @Override
            public void onIabSetupFinished(IabResult result) {

            }
        });
    }


    /** On Activity Result */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the request code passed to launchPurchaseFlow go to the helper;
        // other activity results pass through untouched.
        if (requestCode == IAPManager.getRequestCode()) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }


    /** Check in-app purchase status */
    static boolean canMakePayment() {
        return mHelper.isInAppBillingSupported();
    }


    /** Get product info */
    static void getProducts(List<String> productIds) {
        // Runs on the calling thread and blocks on each getSkuDetails call; a RemoteException from
        // any batch discards the results gathered so far and reports ERROR with a null array.
        try {
            // Define request parameters
            final ArrayList<String> results = new ArrayList<String>();
            // Ids are queued and sent in batches of at most SKU_DETAIL_REQUEST_MAX_NUM; for 45 ids
            // the loop sends two batches of 20, and the request after the loop sends the leftover
            // 5.
            ArrayList<String> requestProductIds = new ArrayList<String>();

            // Request
            for (String productId : productIds) {
                // Add product id
                requestProductIds.add(productId);

                // Request
                if (requestProductIds.size() >= SKU_DETAIL_REQUEST_MAX_NUM) {
                    // Request
                    Bundle skuDetails = mHelper.getSkuDetails(requestProductIds);

                    // Get results (0 = OK)
                    if (skuDetails.getInt(SKU_DETAIL_RESPONSE_CODE_KEY) == 0) {
                        // A batch whose response code is not 0 is skipped without notice, so the
                        // final SUCCESS callback may list fewer entries than the ids asked for.
                        results.addAll(skuDetails.getStringArrayList(SKU_DETAIL_LIST_KEY));
                    }

                    // Clear
                    requestProductIds.clear();
                }
            }

            // Request
            if (!requestProductIds.isEmpty()) {
                // Request
                Bundle skuDetails = mHelper.getSkuDetails(requestProductIds);

                // Get results (0 = OK)
                if (skuDetails.getInt(SKU_DETAIL_RESPONSE_CODE_KEY) == 0) {
                    results.addAll(skuDetails.getStringArrayList(SKU_DETAIL_LIST_KEY));
                }
            }

            // Callback
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // results is final so this Runnable can capture it; the strings from the
                    // DETAILS_LIST key go to native code unchanged.
                    IAPManager.nativeCallbackGetProducts(RequestResultType.SUCCESS.toInteger(), results.toArray(new String[0]));
                }
            });
        }
        catch(final RemoteException e)
        {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    IAPManager.nativeCallbackGetProducts(RequestResultType.ERROR.toInteger(), null);
                }
            });
        }
    }


    /** Purchase */
    static void purchase(final String productId) {
        // Listener
        final IabHelper.OnIabPurchaseFinishedListener listner = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                // Convert type
                final RequestResultType type;

                // Maps the helper's response code to a native result: 0 gives SUCCESS, -1005 gives
                // CANCEL, 7 gives ALREADY_OWNED, and any other code gives ERROR and logs the
                // helper's message.
                switch (result.getResponse()) {
                case 0: // OK
                    Log.i(LOG_TAG, String.format("Purchase successed. productId = %s", productId));
                    type = RequestResultType.SUCCESS;
                    break;
                case -1005: // User canceled
                    Log.i(LOG_TAG, String.format("Purchase canceled. productId = %s", productId));
                    type = RequestResultType.CANCEL;
                    break;
                case 7: // Item already owned
                    Log.i(LOG_TAG, String.format("Purchase item already owned. productId = %s", productId));
                    type = RequestResultType.ALREADY_OWNED;
                    break;
                default:
                    Log.i(LOG_TAG, String.format("Purchase failed. productId = %s, message = %s", productId, result.getMessage()));
                    type = RequestResultType.ERROR;
                    break;
                }

                // Callback
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the result type reaches native code; the Purchase object is not
                        // passed on.
                        IAPManager.nativeCallbackPurchase(type.toInteger());
                    }
                });
            }
        };

        // Purchase
        Activity activity = Cocos2dxHelper.getActivity();
        // The flow starts on the UI thread, and the listener fires only after onActivityResult
        // forwards the result with the same request code.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = Cocos2dxHelper.getActivity();
                mHelper.launchPurchaseFlow(activity, productId, IAPManager.getRequestCode(), listner);
            }
        });
    }


    /** Consume */
    static void consume(final String productId) {
        // Get purchased product info
        final Purchase purchase = getPurchasedProduct(productId);

        // Check purchased product
        if (purchase == null) {
            // Callback (error)
            Log.w(LOG_TAG, String.format("Purchase data is not exist. productId = %s", productId));
            // With no owned purchase found, no consume request is sent, and the error callback
            // runs at once on the calling thread.
            IAPManager.nativeCallbackConsume(RequestResultType.ERROR.toInteger());
        }
        else {
            // Listener
            final IabHelper.OnConsumeFinishedListener listener = new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    // Check result
                    if (result.isSuccess()) {
                        // Callback (success)
                        Log.i(LOG_TAG, String.format("Consume successed. productId = %s", productId));
                        // Unlike the product and purchase callbacks, consume callbacks are not
                        // posted through runOnGLThread; they run on whatever thread the helper
                        // calls the listener on.
                        IAPManager.nativeCallbackConsume(RequestResultType.SUCCESS.toInteger());
                    }
                    else {
                        // Callback (error)
                        Log.i(LOG_TAG, String.format("Consume failed. productId = %s, message = %s", productId, result.getMessage()));
                        IAPManager.nativeCallbackConsume(RequestResultType.ERROR.toInteger());
                    }
                }
            };

            // Consume
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // consumeAsync starts from the UI thread, using the Purchase found by the
                    // inventory query above.
                    mHelper.consumeAsync(purchase, listener);
                }
            });
        }
    }


    /** Restore */
    static List<String> getPurchasedProductIds() {
        // Blocks on an inventory query; on IabException it returns an empty list, so restore makes
        // no callbacks rather than reporting an error.
        try {
            // Query inventory
            Inventory inv = mHelper.queryInventory(false, null);

            // Return
            return inv.getAllOwnedSkus();
        }
        catch(IabException e) {
            Log.i(LOG_TAG, "Restore product faildsuccessed.");
            return new ArrayList<String>();
        }
    }


    /** Get purchased product info */
    private static Purchase getPurchasedProduct(String productId) {
        // Query inventory
        Inventory inv;
        try {
            // Passing false with no extra SKUs queries owned purchases without fetching product
            // details.
            inv = mHelper.queryInventory(false, null);
        }
        catch(IabException e) {
            // A failed query returns null, which consume treats as a missing purchase and answers
            // with ERROR.
            return null;
        }

        // Get purchased product
        Purchase purchase = inv.getPurchase(productId);

        // Return
        return purchase;
    }

}
