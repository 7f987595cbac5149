/*
 * Forwards in-app purchase requests from IAPManager to one shared IabHelper and reports the
 * outcomes back through IAPManager's native callbacks. initialize must run first, because it
 * creates the static helper that every other method uses. Purchases and consumes are started on
 * the UI thread and answered later by listeners. Inventory and product-detail queries run
 * synchronously on the calling thread. Purchase and product-detail results reach native code on
 * the GL thread through Cocos2dxHelper.runOnGLThread, while consume results call the native
 * callback directly on whatever thread the listener or error path runs on.
 */
package jp.co.evrinia.libtlcore_old.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.co.evrinia.libtlcore_old.iap.billing.IabException;
import jp.co.evrinia.libtlcore_old.iap.billing.IabHelper;
import jp.co.evrinia.libtlcore_old.iap.billing.IabResult;
import jp.co.evrinia.libtlcore_old.iap.billing.Inventory;
import jp.co.evrinia.libtlcore_old.iap.billing.Purchase;

import org.cocos2dx.lib.Cocos2dxHelper;

public class IAPGooglePlayManager {

    /**
     * Stays null until initialize runs, so any other method called earlier throws a
     * NullPointerException.
     */
    private static IabHelper helper = null;

    private IAPGooglePlayManager() {
    }

    /**
     * Reports only whether the helper has finished setup, since the setup listener itself ignores
     * the result.
     */
    static boolean isSetupDone() {
        return helper.isSetupDone();
    }

    static List<String> queryOwnedProducts() {
        try {
            // The false argument asks for ownership data without product details.
            Inventory inv = helper.queryInventory(false, null);
            return inv.getOwnedProductIds();
        } catch (IabException e) {
            // A failed query is only logged; the caller then gets an empty list, so a failure
            // looks the same as owning nothing.
            Log.i("TLCORE_IAP", "Restore product faildsuccessed.");
        }
        return new ArrayList<String>();
    }

    /**
     * Builds the helper from the current Cocos2dx activity and starts setup asynchronously, with
     * debug logging turned off.
     */
    static void initialize() {
        Activity activity = Cocos2dxHelper.getActivity();
        helper = new IabHelper(activity);
        helper.enableDebugLogging(false);

        // セットアップの非同期処理.
        IabHelper.OnIabSetupFinishedListener listener
                = new IabHelper.OnIabSetupFinishedListener() {
            // Left empty on purpose: setup success or failure is not reported anywhere, and
            // canMakePayment later reads the helper's own state instead.
            @Override
            public void onIabSetupFinished(IabResult result) {
            }
        };

        helper.startSetup(listener);
    }

    static void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results carrying IAPManager's request code reach the helper, so results meant for
        // other activity requests are left alone.
        if (requestCode != IAPManager.getRequestCode()) {
            return;
        }
        // ヘルパーライブラリ側でハンドル.
        helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns at once; the outcome arrives later through nativeCallbackPurchase with a
     * RequestResultType code and three strings.
     */
    static void purchase(final String productId) {

        // 購入の非同期処理.
        final IabHelper.OnIabPurchaseFinishedListener listener
                = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                // Any response not matched below stays ERROR, for example a response of 1 falls
                // through to default and reports code 0.
                int code = RequestResultType.ERROR.getCode();
                // Maps 0 to SUCCESS, 7 to ALREADY_OWNED and -1005 to CANCEL, as the log lines in
                // each case show.
                switch (result.getResponse()) {
                    case 0:
                        Log.i("TLCORE_IAP", String.format("Purchase successed. productId = %s", productId));
                        code = RequestResultType.SUCCESS.getCode();
                        break;
                    case 7:
                        Log.i("TLCORE_IAP", String.format("Purchase item already owned. productId = %s", productId));
                        code = RequestResultType.ALREADY_OWNED.getCode();
                        break;
                    case -1005:
                        Log.i("TLCORE_IAP", String.format("Purchase canceled. productId = %s", productId));
                        code = RequestResultType.CANCEL.getCode();
                        break;
                    default:
                        Log.i("TLCORE_IAP", String.format("Purchase failed. productId = %s, message = %s",
                                productId, result.getMessage()));
                        break;
                }

                final int resCode = code;
                String orderId = "";
                String originalJson = "";
                String signature = "";
                // With no purchase, for example after a cancel, all three fields stay empty
                // strings, so native code always gets exactly three elements.
                if (purchase != null) {
                    orderId = purchase.getOrderId();
                    originalJson = result.getOriginalJson();
                    signature = result.getSignature();
                }

                // Keeps a fixed order that native code relies on: index 0 is the order id, 1 the
                // JSON and 2 the signature.
                final List<String> items = new ArrayList<String>();
                items.add(orderId);
                items.add(originalJson);
                items.add(signature);

                Log.i("TLCORE_IAP",
                        String.format("Purchase item data: %s, %s, %s",
                                items.get(0), items.get(1), items.get(2)));

                // Moves the native callback onto the GL thread, since the listener itself runs
                // elsewhere.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        IAPManager.nativeCallbackPurchase(resCode, items.toArray(new String[0]));
                    }
                });
            }
        };

        Activity activity = Cocos2dxHelper.getActivity();
        // launchPurchaseFlow starts an activity, so it is posted to the UI thread together with
        // the request code that handleActivityResult checks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.launchPurchaseFlow(Cocos2dxHelper.getActivity(), productId,
                        IAPManager.getRequestCode(), listener);
            }
        });
    }

    /**
     * Runs synchronously and sends ids in batches of 20; for example, 45 ids are queried as 20,
     * then 20 inside the loop, and the last 5 after it. A batch whose RESPONSE_CODE is not 0 adds
     * nothing, yet the final callback still reports SUCCESS with whatever details were collected.
     */
    static void queryProductDetails(List<String> productIds) {

        try {
            final List<String> list = productIds;

            final List<String> details = new ArrayList<String>();
            final List<String> requestProductIds = new ArrayList<String>();
            for (String productId : list) {
                requestProductIds.add(productId);
                // 20件ずつまとめて問い合わせる.
                if (requestProductIds.size() < 20) {
                    continue;
                }

                Bundle productDetails = helper.queryProductDetails(requestProductIds);
                int response = productDetails.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> responseList
                            = productDetails.getStringArrayList("DETAILS_LIST");
                    details.addAll(responseList);
                }
                // Emptying the batch after each query makes the next 20 ids start a new request,
                // and leaves only the remainder for the check below.
                requestProductIds.clear();
            }

            // Sends the final partial batch; when the count is an exact multiple of 20, or the
            // list is empty, nothing remains and no extra query is made.
            if (!requestProductIds.isEmpty()) {
                Bundle productDetails = helper.queryProductDetails(requestProductIds);
                int response = productDetails.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> responseList
                            = productDetails.getStringArrayList("DETAILS_LIST");
                    details.addAll(responseList);
                }
            }

            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    IAPManager.nativeCallbackGetProducts(
                            RequestResultType.SUCCESS.getCode(), details.toArray(new String[0]));
                }
            });

        } catch (RemoteException e) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    IAPManager.nativeCallbackGetProducts(
                            RequestResultType.ERROR.getCode(), null);
                }
            });
        }
    }

    /**
     * Returns null both when the inventory query fails and when the product is not owned, so
     * callers cannot tell the two apart.
     */
    private static Purchase findPurchase(String productId) {

        Inventory inv;
        try {
            inv = helper.queryInventory(false, null);
        } catch (IabException e) {
            return null;
        }
        return inv.getPurchase(productId);
    }

    /**
     * Looks up the owned purchase synchronously, then consumes it asynchronously on the UI thread;
     * each path ends in exactly one nativeCallbackConsume call.
     */
    static void consumePurchase(final String productId) {

        final Purchase purchase = findPurchase(productId);
        if (purchase == null) {
            Log.w("TLCORE_IAP",
                    String.format("Purchase data is not exist. productId = %s", productId));
            // This error callback runs on the calling thread, not on the GL thread.
            IAPManager.nativeCallbackConsume(RequestResultType.ERROR.getCode());
            return;
        }

        // 消費の非同期処理.
        final IabHelper.OnConsumeFinishedListener listener
                = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {

                if (result.isSuccess()) {
                    Log.i(
                            "TLCORE_IAP",
                            String.format("Consume successed. productId = %s", productId)
                    );
                    // Unlike the purchase path, the consume callbacks are not posted through
                    // runOnGLThread.
                    IAPManager.nativeCallbackConsume(RequestResultType.SUCCESS.getCode());
                } else {
                    Log.i(
                            "TLCORE_IAP",
                            String.format("Consume failed. productId = %s, message = %s",
                                    productId, result.getMessage())
                    );
                    IAPManager.nativeCallbackConsume(RequestResultType.ERROR.getCode());
                }
            }
        };

        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.consumeAsync(purchase, listener);
            }
        });
    }
}
