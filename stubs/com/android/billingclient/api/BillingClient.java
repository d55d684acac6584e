// Stand-in for Google Play billing's BillingClient and its store: answers unpaid; only test code puts purchases in paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final List<Purchase> paid = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder g(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder d(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }

    /**
     * Reports success at once and never calls onBillingServiceDisconnected, whereas the real
     * library binds to the Play service and can report a failure.
     */
    public void l(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(0, "")));
    }

    public boolean e() {
        return ready;
    }

    public void c() {
        ready = false;
    }

    public BillingResult d(String feature) {
        boolean supported = "subscriptions".equals(feature) || "fff".equals(feature);
        return new BillingResult(supported ? 0 : -2, supported ? "" : "feature not supported: " + feature);
    }

    public void h(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.id, product.type));
        }
        main.post(() -> detailsListener.a(new BillingResult(0, ""), details));
    }

    /**
     * Opens no purchase screen and ignores activity: a product counts as bought only if it sits
     * unconsumed in paid; otherwise the listener gets code 1.
     */
    public BillingResult f(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams product : params.products) {
            if ("subs".equals(product.details.c()) && product.offerToken == null) {
                return new BillingResult(5, "offer token missing for " + product.details.id);
            }
            for (Purchase purchase : owned()) {
                if (purchase.productId().equals(product.details.id)) bought.add(purchase);
            }
        }
        main.post(() -> listener.onPurchasesUpdated(bought.isEmpty() ? new BillingResult(1, "user cancelled")
                : new BillingResult(0, ""), bought.isEmpty() ? null : bought));
        return new BillingResult(0, "");
    }

    /**
     * Picks purchases by their autoRenewing flag rather than by the product type they were bought
     * as, which is what the real library goes by.
     */
    public void i(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned()) {
            if (purchase.autoRenewing() == "subs".equals(params.type)) list.add(purchase);
        }
        main.post(() -> purchasesListener.onQueryPurchasesResponse(new BillingResult(0, ""), list));
    }

    public void b(ConsumeParams params, ConsumeResponseListener consumeListener) {
        Purchase purchase = find(owned(), params.token);
        if (purchase != null) purchase.consumed = true;
        main.post(() -> consumeListener.a(new BillingResult(purchase != null ? 0 : 8, purchase != null ? "" : "item not owned"), params.token));
    }

    public void a(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        Purchase purchase = find(paid, params.token);
        if (purchase != null) purchase.acknowledged = true;
        main.post(() -> ackListener.a(new BillingResult(purchase != null ? 0 : 8, purchase != null ? "" : "item not owned")));
    }

    private static List<Purchase> owned() {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : paid) {
            if (!purchase.consumed) list.add(purchase);
        }
        return list;
    }

    private static Purchase find(List<Purchase> purchases, String token) {
        for (Purchase purchase : purchases) {
            if (purchase.f().equals(token)) return purchase;
        }
        return null;
    }
}
