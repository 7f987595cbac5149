/*
 * Passes attribution events and purchases from game code to the Tenjin SDK. init stores the SDK
 * key in the single shared instance, and then on the UI thread sets opt-in or opt-out and
 * connects. The other methods look up the SDK with the Cocos2d-x activity and that stored key, so
 * they depend on init having stored the key first. Every SDK call is posted to the activity's UI
 * thread, so the public methods return before the call runs.
 */
package jp.co.evrinia.libtlcore.tenjin;

import android.util.Log;

import com.tenjin.android.TenjinSDK;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TenjinManager {
    private static TenjinManager manager = new TenjinManager();

    private String sdkKey = "";

    public static void customEvent(final String eventName) {
        Log.i("TENJIN", "SendEvent eventName=" + eventName);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                TenjinSDK.getInstance(Cocos2dxHelper.getActivity(), getInstance().getSdkKey()).eventWithName(eventName);
            }
        });
    }

    public static void customEventAndValue(final String eventName, final String eventValue) {
        Log.i("TENJIN", "SendEvent eventName=" + eventName + " eventValue=" + eventValue);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                TenjinSDK.getInstance(Cocos2dxHelper.getActivity(), getInstance().getSdkKey()).eventWithNameAndValue(eventName, eventValue);
            }
        });
    }

    public static void init(final String sdkKey, final boolean optIn) {
        Log.i("TENJIN", "init");
        // The key is stored before the runnable is posted, so the runnable and every later event
        // read the same key.
        getInstance().setSdkKey(sdkKey);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                TenjinSDK instance = TenjinSDK.getInstance(Cocos2dxHelper.getActivity(), getInstance().getSdkKey());

                // データ共有を有効にする.
                if (optIn) {
                    instance.optIn();
                } else {
                    instance.optOut();
                }
                // The connection is made only after the opt-in or opt-out choice has been applied.
                instance.connect();
            }
        });
    }

    public static void purchase(final String productName, final String productId, final String priceText, final String currencyCode, final String transactionId) {
        Log.i("TENJIN", "purchase");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The quantity is fixed at 1. priceText is parsed inside the runnable, so "1.99"
                // becomes 1.99, and text that is not a number throws on the UI thread rather than
                // in purchase.
                TenjinSDK.getInstance(Cocos2dxHelper.getActivity(), getInstance().getSdkKey())
                        .transaction(productName, productId, 1, Double.parseDouble(priceText), currencyCode, transactionId);
            }
        });
    }

    private static TenjinManager getInstance() {
        return manager;
    }

    private String getSdkKey() {
        return sdkKey;
    }

    private void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }
}
