/*
 * Holds the SDK's process-wide state and the calls a game makes. The singleton keeps the
 * application context and a weak reference to the current activity, both set by setActivity, which
 * init calls first; LoginCache and HWFirebaseManager read the context from here. init wraps the
 * game's SDKCallback, starts activity tracking, registers the user-center subscriber, resolves the
 * server address and asks the account server for init data. login, switchAccount, enterUserCenter
 * and bindAccount open SDK screens, and logout ends the session and tells the game.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrelia.login.AccountApi;
import com.torrelia.login.ApiCallback;
import com.torrelia.login.ApiError;
import com.torrelia.login.ActivityTracker;
import com.torrelia.login.ConfigReader;
import com.torrelia.login.FloatLoginCallback;
import com.torrelia.login.FloatManager;
import com.torrelia.login.HeartBeatHelper;
import com.torrelia.login.LoginConfigManager;
import com.torrelia.login.LoginEvent;
import com.torrelia.login.SdkCallbackRegistry;
import com.torrelia.login.SdkConfig;
import com.torrelia.login.SdkInitializer;
import com.torrelia.login.SdkLoginApi;
import com.torrelia.login.SwitchAccountEventLogger;
import com.torrelia.login.ThirdLoginLogout;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.user.activity.UserCenterActivity;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/** The SDK's one entry point: its context, the current activity, the UI config and init. */
public class QuickGameManager implements SdkLoginApi {
    private static final QuickGameManager INSTANCE = new QuickGameManager();

    private Context context;
    /**
     * Weak, so this singleton does not keep a finished activity alive; getActivity returns null
     * once it is collected, and before any setActivity.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * By default both agreement notices show and the Facebook button is small.
     */
    private UiConfig uiConfig = new UiConfig(true, true, false);

    public static QuickGameManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity.get();
    }

    /**
     * Also stores the application context, which outlives the activity; a null activity throws
     * when its context is read.
     */
    public void setActivity(Activity current) {
        activity = new WeakReference<>(current);
        context = current.getApplicationContext();
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(UiConfig config) {
        uiConfig = config;
    }

    /**
     * Asks the account server (the manifest's qg_server_url unless SdkConfig.serverUrl is set)
     * for the init data and reports the outcome to callback.onInitFinished.
     */
    public void init(Activity current, SDKCallback callback) {
        setActivity(current);
        // A FloatLoginCallback handed back in, for example on a second init, is unwrapped first so
        // it is not nested directly inside the new wrapper.
        if (callback instanceof FloatLoginCallback) callback = ((FloatLoginCallback) callback).getCallback();
        SdkCallbackRegistry.INSTANCE.setSdkCallback(new FloatLoginCallback(current, callback));
        ActivityTracker.INSTANCE.init(current.getApplication());
        FloatManager.INSTANCE.initOffset(current);
        // The isRegistered check lets init run more than once, since EventBus throws when a
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(UserCenterActivity.Opener.INSTANCE)) EventBus.getDefault().register(UserCenterActivity.Opener.INSTANCE);
        // A serverUrl the game set before init takes precedence; otherwise the manifest value is
        // read using the context that setActivity stored above.
        if (SdkConfig.INSTANCE.getServerUrl() == null) {
            SdkConfig.INSTANCE.setServerUrl(ConfigReader.INSTANCE.readString(context, "qg_server_url"));
        }
        // Built once here, so changing serverUrl after init does not move the home page.
        SdkUrls.homePageUrl = SdkConfig.INSTANCE.getServerUrl() + "/page/home";
        // Adjust, AppsFlyer and AiHelp start only after a successful answer; on failure the game
        // gets false and the error message.
        AccountApi.INSTANCE.init(new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                SdkInitializer.INSTANCE.initAdjust(context);
                SdkInitializer.INSTANCE.initAppsFlyerAndAiHelp(context);
                // The callback is read from the registry when the answer arrives, so it is the
                // wrapper registered above unless it was replaced since.
                SdkCallbackRegistry.INSTANCE.getSdkCallback().onInitFinished(true, "");
            }

            @Override
            public void onFailed(ApiError error) {
                SdkCallbackRegistry.INSTANCE.getSdkCallback().onInitFinished(false, error.getMessage());
            }
        });
    }

    /** Opens the SDK's login screen on its login page. */
    public void login(Activity current) {
        // Each call starts a new login activity; the page extra picks the page it opens on.
        current.startActivity(new Intent(current, HWLoginActivity.class).putExtra(HWLoginActivity.EXTRA_PAGE, HWLoginActivity.PAGE_LOGIN));
    }

    /** Opens the login screen on its switch-account page. */
    public void switchAccount(Activity current) {
        // The click is logged before the screen opens.
        SwitchAccountEventLogger.INSTANCE.logClickSwitch();
        current.startActivity(new Intent(current, HWLoginActivity.class).putExtra(HWLoginActivity.EXTRA_PAGE, HWLoginActivity.PAGE_SWITCH));
    }

    /** Opens the user center over the given activity. */
    public void enterUserCenter(Activity current) {
        SdkLoginApi.LoginNavigator.INSTANCE.openUserCenterChecked(this, current);
    }

    /** Opens the bind page (request code 507) for the logged-in user's login type. */
    public void bindAccount(Activity current) {
        QGUserData user = LoginConfigManager.INSTANCE.getUserData();
        // With no logged-in user the open type passed on is the empty string.
        SdkLoginApi.LoginNavigator.INSTANCE.openBindHelp(this, current, false, user == null ? "" : user.getOpenType());
    }

    /** Logs the user out: provider sign-out, heartbeat stopped, user forgotten, float and SDK pages closed, the game told. */
    public void logout(Activity current) {
        QGUserData user = LoginConfigManager.INSTANCE.getUserData();
        // Provider sign-out runs first, while the user's open type is still known; clearing the
        // user data below would lose it.
        if (user != null) ThirdLoginLogout.INSTANCE.logout(current, user.getOpenType());
        HeartBeatHelper.INSTANCE.stop();
        FloatManager.INSTANCE.close();
        LoginConfigManager.INSTANCE.setUserData(null);
        // The logout event goes to the EventBus before the game's onLogout is called.
        EventBus.getDefault().post(new LoginEvent("action.logout", ""));
        SdkCallbackRegistry.INSTANCE.getSdkCallback().onLogout();
    }

    /** Which parts of the login screens show. */
    public static class UiConfig {
        /**
         * Fixed at construction; to change one flag, setUiConfig must be given a whole new
         * UiConfig.
         */
        private final boolean servicesAndPrivacyPolicy;
        private final boolean loginServicesAndPrivacyPolicy;
        private final boolean facebookLargeBtn;

        public UiConfig(boolean servicesAndPrivacyPolicy, boolean loginServicesAndPrivacyPolicy, boolean facebookLargeBtn) {
            this.servicesAndPrivacyPolicy = servicesAndPrivacyPolicy;
            this.loginServicesAndPrivacyPolicy = loginServicesAndPrivacyPolicy;
            this.facebookLargeBtn = facebookLargeBtn;
        }

        public boolean showServicesAndPrivacyPolicy() {
            return servicesAndPrivacyPolicy;
        }

        public boolean showLoginServicesAndPrivacyPolicy() {
            return loginServicesAndPrivacyPolicy;
        }

        public boolean showFacebookLargeBtn() {
            return facebookLargeBtn;
        }
    }

    public interface SDKCallback {
        /**
         * From init, success comes with an empty message and failure with the server error's
         * message.
         */
        void onInitFinished(boolean success, String message);

        void onLoginFinished(QGUserData userData, QGUserHolder holder);

        void onLogout();

        void onGooglePlaySub(String productId, String orderId, boolean isAuto, boolean isFirst);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String qkOrderId, String productId, String fbOrderID, String afOrderID);

        void onPayCancel(String qkOrderId, String productId, String fbOrderID);

        void onPayFailed(String qkOrderId, String errMsg, String fbOrderID);
    }

    /** Told when the user's account binding changes; the default hears nothing. */
    public static class QGUserBindCallback {
    }

    public interface CustomerServiceCallback {
        void onCustomerServiceClicked();
    }
}
