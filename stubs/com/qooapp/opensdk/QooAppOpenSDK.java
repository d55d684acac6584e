// Stand-in for the QooApp open SDK: init succeeds; a sign-in ends cancelled unless the code driving the run set its answer.
package com.qooapp.opensdk;

import android.app.Activity;

import com.qooapp.opensdk.common.QooAppCallback;

public class QooAppOpenSDK {
    private static final QooAppOpenSDK INSTANCE = new QooAppOpenSDK();
    public static int initCount;
    public static int loginCount;
    public static int logoutCount;
    /** The service's answer to the next sign-in (its response JSON), used once. */
    public static String answer;

    public static void initialize(QooAppCallback callback, Activity activity) {
        initCount++;
        callback.onSuccess("{\"code\":0}");
    }

    public static QooAppOpenSDK getInstance() {
        return INSTANCE;
    }

    public void login(QooAppCallback callback, Activity activity) {
        loginCount++;
        String response = answer;
        answer = null;
        if (response == null) {
            callback.onError("login cancelled");
        } else {
            callback.onSuccess(response);
        }
    }

    public void logout(QooAppCallback callback, Activity activity) {
        logoutCount++;
        callback.onSuccess("{\"code\":0}");
    }
}
