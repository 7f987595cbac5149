/*
 * Wraps the Play Store's billing service binder for one-time products. startSetup binds the
 * service and, once connected, checks support and sets mSetupDone. Every later call goes through
 * service(), which refuses with a RemoteException until that flag is set; a disconnect clears the
 * flag again. A purchase is split across two calls: launchPurchaseFlow stores the request code and
 * listener and opens the store's screen, and handleActivityResult, fed from the hosting activity's
 * onActivityResult, matches the code, clears the listener and reports the parsed Purchase.
 * queryInventory reads owned purchases into an Inventory, and consumeAsync consumes one on a new
 * thread and reports back on the main thread.
 */
package jp.co.evrinia.libtlcore.iap.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (API version 3) about one-time products ("inapp").
 * startSetup binds the service; every other call needs a finished setup.
 */
public class IabHelper {

    /** Response codes: the store's (0 and up) and the helper's own (negative) */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Each of these is passed as the response of an IabResult in the same way as a store code, so
     * isSuccess is false for all of them.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SETUP_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final String LOG_TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * The Bundle key under which the store's answers and the purchase result Intent carry their
     * response code.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private final Context mContext;
    private boolean mDebugLog;
    /**
     * True only between a successful isBillingSupported check and a disconnect; service() gates
     * every store call on it.
     */
    private boolean mSetupDone;
    private IInAppBillingService mService;
    /**
     * mRequestCode and mPurchaseListener hold the one pending purchase. A second
     * launchPurchaseFlow before the first result arrives replaces both, so only the later listener
     * hears a result.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context) {
        // The application context, not the caller's, is kept for binding and for the package name
        // sent with every store call.
        mContext = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Binds the store's billing service; the listener hears whether in-app billing can be used. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The connection's callbacks arrive later, on the main thread. The setup listener is
        // called from onServiceConnected, or synchronously below when binding is refused at once.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // The support check runs here so that mSetupDone can only turn true once a binder
                // exists.
                listener.onIabSetupFinished(checkBillingSupported());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, service() throws until setup succeeds again; the setup
                // listener is not told.
                mService = null;
                mSetupDone = false;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, so only the Play Store app can answer the
        // bind.
        intent.setPackage("com.android.vending");
        // When bindService returns false, no connection callback will come, so the failure is
        // reported right here.
        if (!mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(IABHELPER_SETUP_FAILED, "Billing service unavailable."));
        }
    }

    private IabResult checkBillingSupported() {
        // Reached when the store delivered no binder, because asInterface turns a null binder into
        // null.
        if (mService == null) {
            return new IabResult(IABHELPER_SETUP_FAILED, "No billing service was bound.");
        }
        try {
            int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
            logDebug("isBillingSupported: " + response);
            // A non-zero store code is passed through unchanged. For example, a code of 3 becomes
            // IabResult(3, ...), whose isSuccess is false.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "In-app billing is not supported.");
            }
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
        // Set only on this success path, so a failed check leaves every other call refused.
        mSetupDone = true;
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
    }

    public boolean isInAppBillingSupported() {
        return mSetupDone;
    }

    private IInAppBillingService service() throws RemoteException {
        // Throwing RemoteException lets each caller reuse its existing remote-failure branch for
        // the not-set-up case.
        if (!mSetupDone) {
            throw new RemoteException("In-app billing is not set up.");
        }
        return mService;
    }

    /** Details (JSON strings under "DETAILS_LIST") of the products asked for, as the store answers them. */
    public Bundle getSkuDetails(ArrayList<String> skus) throws RemoteException {
        Bundle query = new Bundle();
        // The store reads the requested product ids from this key of the query Bundle.
        query.putStringArrayList("ITEM_ID_LIST", skus);
        return service().getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
    }

    /** Starts the store's purchase screen for sku; its result comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        try {
            // The empty string is passed as the developer payload.
            Bundle buyIntentBundle = service().getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, "");
            // Bundle.getInt returns 0 when the key is absent, so a Bundle without a code counts as
            // OK here.
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            logDebug("getBuyIntent " + sku + ": " + response);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // These are stored before the screen starts, because the result can later be matched
            // only by its request code.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The result comes back to the activity's onActivityResult with this requestCode, and
            // that method must then call handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The listener is cleared because it is told of the failure right below; this stops a
            // later result with the same code from reaching it a second time.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "RemoteException while starting purchase flow."), null);
        }
    }

    /** Ends the purchase flow whose request code this is; returns false for any other result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // With no pending purchase, every result is declined, which lets the activity offer it to
        // its other handlers.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The field is cleared before any callback, so each purchase reports once even if the
        // listener starts another purchase.
        mPurchaseListener = null;

        // Missing data and a missing code both become IABHELPER_BAD_RESPONSE.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        logDebug("Purchase result " + resultCode + ", response " + response);
        // Cancellation is checked first, so it wins over whatever code the data carries.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            // The store's code is kept when it is an error. If the store said 0 but the result
            // code or the purchase data is wrong, IABHELPER_BAD_RESPONSE is reported instead; for
            // example, RESULT_OK with response 0 and no purchase data gives -1002.
            int code = response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response;
            listener.onIabPurchaseFinished(new IabResult(code, "Problem purchasing item."), null);
            return true;
        }
        Purchase purchase;
        try {
            // Purchase needs a productId field; without one, JSONException is thrown.
            purchase = new Purchase(purchaseData);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            return true;
        }
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    /**
     * The products the user owns. This helper keeps no product details, so querySkuDetails and moreSkus are
     * not used (the callers pass false and null).
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        try {
            Bundle owned = service().getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error querying owned items.");
            }
            Inventory inv = new Inventory();
            // Inventory keys each purchase by its product id, so a later entry for the same sku
            // replaces an earlier one.
            for (String purchaseData : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                inv.addPurchase(new Purchase(purchaseData));
            }
            return inv;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "RemoteException while querying owned items.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.", e);
        }
    }

    /** Consumes the purchase on a worker thread; the listener is called on the main thread. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // The Handler is built on the calling thread but bound to the main looper, so the callback
        // reaches the main thread whichever thread calls this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // service() is checked on the worker thread, so a missing setup reaches the
                    // listener as a remote-exception result instead of being thrown to the caller.
                    int response = service().consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Consumed " + purchase.getSku() : "Error consuming " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while consuming.");
                }
                // The result is copied to a final local because the inner Runnable can capture
                // only final variables, and result is assigned in two branches.
                final IabResult finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    private void logDebug(String msg) {
        // Logging happens only after enableDebugLogging(true); errors reach callers through
        // IabResult in any case.
        if (mDebugLog) {
            Log.d(LOG_TAG, msg);
        }
    }
}
