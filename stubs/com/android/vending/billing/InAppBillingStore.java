// Stand-in for the Play Store's in-app billing service (package com.android.vending). It sells nothing by itself:
// a product exists only once a test adds it, and is owned only after the test completes a purchase flow that this
// store started; consuming ends the ownership. Purchases carry no signature (there is no store key here).
// Tests bind it with Robolectric's setComponentNameAndServiceForBindServiceForIntent.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingStore extends IInAppBillingService.Stub {
    private static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, ITEM_ALREADY_OWNED = 7,
            ITEM_NOT_OWNED = 8;

    /** The id lists that getSkuDetails received, one per request. */
    public final List<List<String>> skuDetailsRequests = new ArrayList<>();

    private final Context context;
    private final Map<String, String> products = new LinkedHashMap<>(); // sku -> details JSON
    private final Map<String, String> pending = new LinkedHashMap<>(); // sku -> buying package
    private final Map<String, String> owned = new LinkedHashMap<>(); // sku -> purchase JSON
    private final Map<String, String> tokens = new LinkedHashMap<>(); // purchase token -> sku
    private int purchaseCount;
    private boolean dead;

    public InAppBillingStore(Context context) {
        this.context = context;
    }

    public synchronized void addProduct(String sku, String title, String price) throws JSONException {
        products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
                .put("price", price).toString());
    }

    /** Pays the purchase flow this store started for sku; returns the result its screen hands back. */
    public synchronized Intent completePurchase(String sku) throws JSONException {
        String packageName = pending.remove(sku);
        if (packageName == null) {
            throw new IllegalStateException("No purchase flow started for " + sku);
        }
        String token = "token" + (++purchaseCount);
        String data = new JSONObject().put("packageName", packageName).put("productId", sku)
                .put("purchaseState", 0).put("purchaseToken", token).toString();
        owned.put(sku, data);
        tokens.put(token, sku);
        return new Intent().putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    /** The store's process goes away: every later call fails as a call to a dead binder does. */
    public synchronized void die() {
        dead = true;
    }

    private void checkAlive() throws RemoteException {
        if (dead) {
            throw new DeadObjectException();
        }
    }

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type)
            throws RemoteException {
        checkAlive();
        return "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException {
        checkAlive();
        List<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        skuDetailsRequests.add(new ArrayList<>(ids));
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            if (products.containsKey(id)) {
                details.add(products.get(id));
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException {
        checkAlive();
        int response = !products.containsKey(sku) ? ITEM_UNAVAILABLE
                : owned.containsKey(sku) ? ITEM_ALREADY_OWNED : OK;
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", response);
        if (response == OK) {
            pending.put(sku, packageName);
            Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                    .putExtra("sku", sku);
            result.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(context, 0, screen,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) throws RemoteException {
        checkAlive();
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", OK);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        return result;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
            throws RemoteException {
        checkAlive();
        String sku = tokens.remove(purchaseToken);
        if (sku == null) {
            return ITEM_NOT_OWNED;
        }
        owned.remove(sku);
        return OK;
    }
}
