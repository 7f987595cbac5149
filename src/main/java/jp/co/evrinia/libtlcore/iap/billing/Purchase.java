package jp.co.evrinia.libtlcore.iap.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase of a product, read from the purchase data (JSON) that the store returns. */
public class Purchase {
    private final String mSku;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.getString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() { return mSku; }
    public String getToken() { return mToken; }
}
