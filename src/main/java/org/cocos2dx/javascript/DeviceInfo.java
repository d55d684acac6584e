/*
 * Static helpers the game calls for device, app and network information and for small platform
 * actions, all using the Context and ConnectivityManager saved by init. init must run before any
 * method that reads mContext; the two network checks return false when mConnManager is null.
 * Settings are stored as string pairs in named private SharedPreferences files. URLs open through
 * a wrapper that reports the intent to BrandSafetyUtils before starting the activity, and touch
 * events pass to DetectTouchUtils before normal dispatch.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

public class DeviceInfo extends AppActivity {
    public static final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * Shared by all callers and replaced by each init call, so the last context passed wins.
     */
    static Context mContext;
    static ConnectivityManager mConnManager;


    public static void init(Context context) {
        mContext = context;
        // Fetched once here and reused by every network check.
        mConnManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static String getAppName() {
        // 包管理操作管理类
        PackageManager pm = mContext.getPackageManager();
        // Resolves the application's label through the PackageManager.
        return mContext.getApplicationInfo().loadLabel(pm).toString();
    }

    public static String getVersion() {
        // The Android OS release string, not the app's version; getVersionName returns the app's
        // version.
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static void copyText(final String text) {
        ((Activity)mContext).runOnUiThread(new Runnable(){
            public void run() {
                ClipboardManager clip = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                clip.setText(text); // 复制
                Toast.makeText(mContext, "已复制到剪贴板了!", Toast.LENGTH_LONG).show();
            }
        });
    }
    public static String getGAID() {
        return "";
    }

    public static String getIMEI() {
        Context context = mContext;
        String imei = "";
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return imei;
        } else {
            // Example: on SDK 30 the Android ID is returned. On SDK 26 the device ID is read only
            // when READ_PHONE_STATE is granted, and the result is empty otherwise.
            if(android.os.Build.VERSION.SDK_INT > 28){
                /*查不到IMei  使用android.provider.Settings.Secure.ANDROID_ID*/
                imei =  getAndroidId();
            }else{
                imei = "";
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = tm.getImei();
                }

            }
        }
        return imei;
    }
    public static String getSettingNote(Context context, String name, String key) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns null when the key has never been saved in that file.
        return prefs.getString(key, null);
    }

    /**
     * Each key and value is cast to String, so other types throw ClassCastException. commit()
     * writes synchronously, and its result is ignored.
     */
    public static void saveSettingNote(Context context, String name, Map values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        Iterator iterator = values.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            editor.putString((String)entry.getKey(), (String)entry.getValue());
        }
        editor.commit();
    }

    public static void  openUrl22222(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Routed through the wrapper so the intent is reported before the activity starts.
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(mContext,intent);
    }

    public static int getChannelID() {
        return 0;
    }

    public static int checkIsGoogle() {
        return 1;
    }

    public static int getPID() {
        return 2004;
    }

    public static int getAppID() {
        return 0;
    }

    /**
     * Returns 0 when the lookup throws anything.
     */
    public static int getVersionCode() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     *获得版本号
     * @return当前应用的版本号
     */
    public static String getVersionName() {
        // Stays empty when the package lookup fails; the found values are also printed to standard
        // output.
        PackageManager packageManager = mContext.getPackageManager();
        String ver = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            ver = packInfo.versionName;
            System.out.println("111111 getVersionID >>" + packInfo.versionCode + "===" + ver);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of the named package. Both exceptions
     * are swallowed, so nothing is logged when the package is missing.
     */
    public static void facebookHashKey() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(
                    "com.txy.mineral.gg",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Wi-Fi is checked last so it overrides: Wi-Fi connected gives 1, mobile only gives 2, neither
     * gives 0.
     */
    public static int getInternetConnectionStatus(){
        int status = 0;
        if (isInternetConnectionAvailable()) {
            status = 2;
        }

        if (isLocalWiFiAvailable()) {
            status = 1;
        }
        return  status;
    }

    public static boolean isInternetConnectionAvailable()
    {
        if( mConnManager == null )
            return false; // some error

        // Wi-Fi counts as internet, so the mobile state is read only when Wi-Fi is down.
        if( isLocalWiFiAvailable() )
            return true;

        boolean result = false;
        try{
            // On devices where getNetworkInfo returns null, the resulting NullPointerException is
            // caught and the result stays false.
            NetworkInfo.State gprs = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

            if( NetworkInfo.State.CONNECTED == gprs ) {
                result = true;
            }
        }
        catch( Exception e ) {
        }

        return result;
    }

    public static boolean isLocalWiFiAvailable()
    {
        if( mConnManager == null )
            return false; // some error

        boolean result = false;
        NetworkInfo wifiInfo = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi info yields a null state, which never equals CONNECTED.
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

        if( NetworkInfo.State.CONNECTED == wifi ) {
            result = true;
        }

        return result;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidId(){
        return Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(){
        WifiManager wifiManager=(WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if(null==wifiManager){
            return "";
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String mac = wifiInfo.getMacAddress();

        // Returns empty when the platform gives no MAC address; a missing WifiManager returns
        // empty above.
        if(null==mac){
            return "";
        }

        return mac;
    }

    public static String getAssetPaths(String p_path)
    {
        try {
            Context context = mContext;
            // Example: an asset folder holding a.ttf and b.ttf returns "a.ttf,b.ttf"; an
            // IOException gives an empty result.
            String[] fontpaths = context.getAssets().list(p_path);
            return TextUtils.join(",",fontpaths);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Vibrates for 15 milliseconds.
     */
    public static void vibrateShort()
    {
        ((Vibrator) (mContext.getSystemService(Context.VIBRATOR_SERVICE))).vibrate(15);
    }

    /**
     * Vibrates for 400 milliseconds.
     */
    public static void vibrateLong()
    {
        ((Vibrator) (mContext.getSystemService(Context.VIBRATOR_SERVICE))).vibrate(400);
    }

    /**
     * Logs the call, ignores a null intent, reports the intent under a fixed package name, then
     * starts the activity.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        final String packageName = "org.coco2dx";
        BrandSafetyUtils.detectAdClick(intent, packageName);
        context.startActivity(intent);
    }

    /**
     * Reports each touch before normal dispatch and returns the superclass result unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        final String packageName = "org.coco2dx";
        DetectTouchUtils.activityOnTouch(packageName, me);
        return super.dispatchTouchEvent(me);
    }
}
