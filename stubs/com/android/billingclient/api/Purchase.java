// Stand-in for Google Play billing's Purchase: a purchase read from its JSON, with its signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    boolean consumed;
    boolean acknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String c() {
        return json.optString("orderId");
    }

    public int e() {
        return json.optInt("purchaseState");
    }

    public String f() {
        return json.optString("purchaseToken");
    }

    public String g() {
        return originalJson;
    }

    /**
     * Also turns true after the stub client's acknowledge call, while the real Purchase only reads
     * its JSON and never changes.
     */
    public boolean i() {
        return acknowledged || json.optBoolean("acknowledged");
    }

    String productId() {
        return json.optString("productId");
    }

    boolean autoRenewing() {
        return json.optBoolean("autoRenewing");
    }
}
