/*
 * Wraps a billing client for the game. The constructor builds the client with this object as its
 * purchase listener and connects it. Later requests go through executeServiceRequest, which runs
 * them at once when mIsServiceConnected is set and otherwise reconnects first. Purchases reaching
 * onPurchasesUpdated are stored in mPurchase and mPurchases and announced to the JavaScript side
 * on the GL thread, using the order fields that setPayParams stored earlier. consumeGoods later
 * consumes and acknowledges the last stored purchase. Every connection setup callback, whatever
 * its result, also queries owned in-app and subscription purchases and consumes and acknowledges
 * each whose e() is 1.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BillingManager implements PurchasesUpdatedListener {
    // Default value of mBillingClientResponseCode until BillingManager was not yeat initialized
    public static final int   BILLING_MANAGER_NOT_INITIALIZED  = -1;

    private static final String BASE_64_ENCODED_PUBLIC_KEY = "";

    /**
     * Set to true only when a setup result's b() is 0 and cleared on disconnect;
     * executeServiceRequest reads it to choose between running a request now and reconnecting
     * first.
     */
    private boolean mIsServiceConnected; //mBillingClient 是否连接上
    /**
     * Created lazily by consumeAsync and only ever added to, so a given f() value is consumed at
     * most once per manager, even after a failed consume.
     */
    private Set<String> mTokensToBeConsumed;
    // Billing client, connection, cached data
    private BillingClient mBillingClient;

    private final Activity mActivity;
    /**
     * Every purchase that handlePurchase accepts (non-empty f()) is appended here, and nothing in
     * this class removes entries.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * Static, so constructing a second manager replaces the AppActivity kept by the first.
     */
    private static AppActivity app;
    /**
     * Overwritten with b() from every setup callback, successful or not, so it reflects only the
     * latest connection attempt.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    private final BillingUpdatesListener mBillingUpdatesListener;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the manager must be
     * created on a thread that has one.
     */
    private Handler handler = new Handler();

    /**
     * Only the most recently handled purchase is kept; if two arrive before consumeGoods, only the
     * later one is consumed there.
     */
    private Purchase mPurchase;

    /**
     * Static and shared by all instances; handlePurchase reads these when its GL-thread runnable
     * runs, not when the purchase arrives.
     */
    public static String mShopId;
    public static String mOrderId;
    public static String mNewShopId;
    public static String mPrice;
    /**
     * Must be called before a purchase completes, or the success event carries the previous
     * order's values; an unset field is formatted as the text "null".
     */
    public void setPayParams(String orderId,String shopId,String newShopId,String price){
        mOrderId = orderId;
        mShopId = shopId;
        mNewShopId = newShopId;
        mPrice = price;
    }

    /**
     * Starts at 0, and no code here assigns it afterwards.
     */
    public static int  mPurchaseTime = 0;
    public static int getPurchaseTime(){
        return mPurchaseTime;
    }

    /**
     * Возвращает код ответа плагина Billing client (BillingResponse).
     * Возвращает BILLING_MANAGER_NOT_INITIALIZED если Billing Manager еще не был инициализирован.
     * <p/>
     * @return значение #mBillingClientResponseCode
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        /**
         * Called only after the constructor's connection setup returns b() of 0.
         */
        void onBillingClientSetupFinished();
        /**
         * Receives every consume result, whether it succeeded or failed.
         */
        void onConsumeFinished(BillingResult result, String token);
        /**
         * Called with the full list after each purchase in it has gone through handlePurchase.
         */
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /**
     * Listener for the Billing client state to become connected
     */
    public interface ServiceConnectedListener {
        void onServiceConnected(int resultCode);
    }


    /**
     * @param activity activity used to launch the billing flow
     * @param appActivity game activity kept by the manager
     * @param listener receiver of billing updates
     */
    public BillingManager(Activity activity, AppActivity appActivity,
                          BillingUpdatesListener listener) {
        Log.d("GooglePay--", "Creating Billing client.");
        mActivity = activity;
        app = appActivity;
        mBillingUpdatesListener = listener;
        // Passes this object, as the PurchasesUpdatedListener, into the builder chain, so results
        // of launched flows reach onPurchasesUpdated.
        mBillingClient = BillingClient.g(mActivity)
                .d(this)
                .b()
                .a();

        Log.d("GooglePay--", "Starting setup.");

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(new Runnable() {
            // Runs only when setup's b() is 0; after a failed setup the listener is never told
            // that setup finished.
            @Override
            public void run() {
                // Notifying the listener that billing client is ready
                mBillingUpdatesListener.onBillingClientSetupFinished();
                Log.d("GooglePay--", "Setup successful. Querying inventory.");
            }
        });
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // When b() is 0, purchases is iterated without a null check, so it must be non-null; each
        // purchase is handled before the listener sees the list.
        if (billingResult.b() == 0) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (billingResult.b() == 1) {
            Log.d("GooglePay--", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.d("", "onPurchasesUpdated() got unknown resultCode: " + billingResult.b());
        }
    }

    /**
     * Start a purchase or subscription replace flow
     *
     * @param skuDetails 内购商品明细
     * @param REQUEST_CODE 返回码
     */
    //支付中
    public void initiatePurchaseFlow(final ProductDetails skuDetails, final int REQUEST_CODE) {
        Log.d("GooglePay--","支付中111----------------"+"  SkuDetail:"+skuDetails.toString());
        // Runs immediately when connected; otherwise it is deferred until one reconnect attempt
        // succeeds.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {

                ImmutableList productDetailsParamsList;
                // For "subs" products with a non-null d(), the first entry's a() becomes the offer
                // token, so d() must also be non-empty or get(0) throws.
                if("subs".equals(skuDetails.c()) && skuDetails.d() != null){
                    Log.d("GooglePay--","支付中111----------------"+"details:"+skuDetails.d().toString());
                    String offerToken = skuDetails.d().get(0).a();
                    Log.d("GooglePay--","支付中111----------------"+"offerToken:"+offerToken);
                    //收费计划 offerToken 需要设置
                    productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.a().c(skuDetails).b(offerToken).a());
                }else{
                    // Every other product is sent without an offer token.
                    productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.a().c(skuDetails).a());
                }

                // Launch the billing flow
                BillingFlowParams flowParams = BillingFlowParams.a().d(productDetailsParamsList).a();
                // The flow is launched inside this log call, so deleting the log line would also
                // stop the launch; the returned result is only logged.
                Log.d("GooglePay--",mBillingClient.f(mActivity, flowParams).toString());
            }
        });
    }

    /**
     * Clean up the Billing library. Make sure to call it when Activity or Service is destroyed.
     */
    public void destroy() {
        Log.d("GooglePay--", "Destroying the manager.");

        // The client is released and nulled only when it is non-null and e() is true; after
        // nulling, any method here that touches mBillingClient throws NullPointerException.
        if (mBillingClient != null && mBillingClient.e()) {
            mBillingClient.c();
            mBillingClient = null;
        }
    }


    public  boolean isSupportedDetails() {

        BillingResult billingResult =
                mBillingClient.d("fff");
        if (billingResult.b() != 0) {
            Log.d("GooglePay--", "areSubscriptionsSupported() got an error response: " + billingResult.b());
        }
        // Returns true only for a b() of 0; the call goes to the client directly, so a
        // disconnected client gets no reconnect.
        return billingResult.b() == 0;
    }

        /**
         * Checks if subscriptions are supported for current client
         * <p>Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
         * </p>
         */
        public  boolean areSubscriptionsSupported() {

            BillingResult billingResult =
                    mBillingClient.d("subscriptions");
            if (billingResult.b() != 0) {
                Log.d("GooglePay--", "areSubscriptionsSupported() got an error response: " + billingResult.b());
            }
            // Same check, also made without executeServiceRequest.
            return billingResult.b() == 0;
        }

        /**
         * A failed reconnect drops the runnable silently. A successful reconnect runs the runnable
         * and then also triggers both purchase queries.
         */
        private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            // (feel free to introduce your retry policy here).
            startServiceConnection(runnable);
        }
    }

    /**
     * Handles the purchase: keeps it and reports the payment to the game script.
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        // Purchases with an empty f() (the value consumeAsync stores as a token) are neither
        // stored nor announced.
        if (TextUtils.isEmpty(purchase.f())) {
            return;
        }

        Log.d("GooglePay--", "Got a verified purchase: " + purchase);
        mPurchase = purchase;

        mPurchases.add(purchase);
        final Purchase finalPurchase = purchase;
        // The script is posted to the GL thread instead of being evaluated on the calling thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // With orderId "A1", shopId "7", newShopId "8" and price "0.99", this produces
                // cc.txy.event.fire(cc.txy.msg.EVENT_PAY_SUCCESS, 'A1', '7', '8', '0.99', ...),
                // with g() and c() filling the last two quoted slots.
                String jsTxt = String.format("cc.txy.event.fire(cc.txy.msg.EVENT_PAY_SUCCESS, '%s', '%s', '%s', '%s', '%s', '%s');",mOrderId,mShopId,mNewShopId,mPrice,finalPurchase.g(),finalPurchase.c());
                Log.d("支付成功回调--------", jsTxt);
                org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(jsTxt);
            }
        });
    }

    /**
     * 消费商品
     */
    public void consumeGoods() {
        // Does nothing until handlePurchase has stored a purchase.
        if(mPurchase == null)
            return;
        Log.d("GooglePay--", "验证成功后确认支付");
        // Consume and acknowledge are both asynchronous and start without waiting for each other;
        // acknowledge goes straight to the client with no connection check.
        consumeAsync(mPurchase);
        if (!mPurchase.i()) {
            acknowledgePurchase(mPurchase);
        }
    }

    public void consumeAsync(final Purchase purchase) {
        // On the first call the set is created empty, so the duplicate check is skipped.
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet();
        } else if (mTokensToBeConsumed.contains(purchase.f())) {
            Log.d("GooglePay--", "Token was already scheduled to be consumed - skipping...");
            return;
        }

        mTokensToBeConsumed.add(purchase.f());
        // Forwards every result to onConsumeFinished; the token stays in the set after a failure,
        // so later consumeAsync calls for it are skipped.
        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void a(BillingResult billingResult, String purchaseToken) {
                Log.d("GooglePay--", "onConsumeResponse code = " + billingResult.b() +
                        "  ,msg = " + billingResult.a() + " ,purchaseToken = " + purchaseToken);

                if (billingResult.b() == 0) {
                    Log.d("GooglePay--", "消耗成功");
                }else {
                    Log.d("GooglePay--", "消费失败");
                }
                mBillingUpdatesListener.onConsumeFinished(billingResult, purchaseToken);
            }
        };
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Built inside the runnable so it uses whichever client exists when the request
                // finally runs.
                ConsumeParams consumeParams = ConsumeParams.b().b(purchase.f()).a();
                mBillingClient.b(consumeParams, consumeListener);
            }
        });
    }

    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.b()
                .b(purchase.f())
                .a();

        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void a(BillingResult billingResult) {
                if(billingResult.b() == 0){
                    Log.i("GooglePay--", "Acknowledge purchase success");
                }else{
                    Log.i("GooglePay--", "Acknowledge purchase failed,code="+billingResult.b()+",\nerrorMsg="+billingResult.a());
                }
            }
        };
        // Sent without executeServiceRequest, so it is not retried when disconnected; the outcome
        // is only logged.
        mBillingClient.a(params, listener);
    }

    /**
     * Запускает соединение с Billing service, затем запрашивает имеющиеся покупки.
     *
     * @param executeOnSuccess метод, который будет выполнен после установки соединения
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // Registers this listener for the setup result and for later disconnects.
        mBillingClient.l(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("GooglePay--", "Setup finished. Response code: " + billingResult.b());

                // Example: a b() of 3 leaves the flag unchanged, skips executeOnSuccess, records
                // 3, and still sends both queries below.
                if (billingResult.b() == 0) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Recorded for every result, so getBillingClientResponseCode stays -1 only until
                // the first callback.
                mBillingClientResponseCode = billingResult.b();

                // Both queries run after each setup callback, even a failed one, so purchases left
                // over from earlier sessions are picked up.
                queryAndConsumePurchase();

                queryAndSubsPurchase();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; the next executeServiceRequest reconnects, and nothing
                // that was pending is re-run.
                mIsServiceConnected = false;
            }


        });
    }

    /**
     * For each owned "inapp" purchase whose e() is 1, it consumes the purchase and acknowledges it
     * when i() is false; the token set prevents a second consume of the same token across
     * reconnects.
     */
    private void  queryAndConsumePurchase() {
        mBillingClient.i(
                QueryPurchasesParams.a().b("inapp").a(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if(billingResult.b() == 0 && list != null){
                            for (final Purchase purchase :  list) {
                                // 1 = purchased
                                if(purchase.e() == 1){
                                    //消耗
                                    consumeAsync(purchase);
                                    if (!purchase.i()) {
                                        //确认
                                        acknowledgePurchase(purchase);
                                    }
                                }

                            }
                        }
                    }
                }
        );
    }

    /**
     * Same handling for "subs" purchases, which are also passed to consumeAsync.
     */
    private void  queryAndSubsPurchase() {
        mBillingClient.i(
                QueryPurchasesParams.a().b("subs").a(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if(billingResult.b() == 0 && list != null){
                            for (final Purchase purchase :  list) {
                                // 1 = purchased
                                if(purchase.e() == 1){
                                    //消耗
                                    consumeAsync(purchase);
                                    if (!purchase.i()) {
                                        //确认
                                        acknowledgePurchase(purchase);
                                    }
                                }

                            }
                        }
                    }
                }
        );
    }


    /**
     * Queries the details of one product and passes them to the listener.
     */
    public void querySkuDetailsAsync(final String SkuType, final String itemId,
                                     final ProductDetailsResponseListener listener) {
        // The product to query: id and type
        final ImmutableList skuList = ImmutableList.of(
                QueryProductDetailsParams.Product.a()
                        .b(itemId)
                        .c(SkuType)
                        .a());
        // The product list is built once outside the runnable. The request waits for a connection,
        // and the caller's listener receives the result and list unchanged.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                QueryProductDetailsParams params = QueryProductDetailsParams.a()
                        .b(skuList)
                        .a();
                mBillingClient.h(params, new ProductDetailsResponseListener() {
                    @Override
                    public void a(BillingResult billingResult,
                                  List<ProductDetails> skuDetailsList) {
                        listener.a(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    // Signatures are not checked on the client
    private boolean verifyValidSignature(String  signedData, String signature) {
        return true;
    }
}
