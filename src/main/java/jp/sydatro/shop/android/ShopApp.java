/*
 * Starts crash reporting, leak detection and analytics, and holds static state for the whole
 * process. Most getters load lazily: the first call that finds the cached field unset reads it
 * from resources, package info or PreferenceStore. The save methods update both the cache and the
 * stored value. The auth token, pending drawable and pending photos live only in memory, so they
 * pass data between screens within one process. A started-activity counter tracks background,
 * return and foreground states.
 */
package jp.sydatro.shop.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import jp.sydatro.shop.android.analytics.AnalyticsService;
import jp.sydatro.shop.android.analytics.AnalyticsSetup;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.PreferenceStore;

public class ShopApp extends Application {

    public enum AppState {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }

    private static String shopUrl;
    private static String sydatroUrl;
    private static String appVersion;
    private static String loginId;
    private static String password;
    private static String userId;
    private static Boolean noticeEnabled;
    /**
     * -1 means not loaded yet; getLatestInfoId reads storage while the value is below zero.
     */
    private static int latestInfoId = -1;
    /**
     * null means not loaded. saveUserId also resets it, because the stored key depends on the user
     * id.
     */
    private static Boolean destinationPopupShown;

    private static String authToken;
    private static Drawable pendingDrawable;

    private static List<ShopPhoto> pendingPhotos;

    /**
     * Starts as FOREGROUND before any activity has started; after that, the lifecycle callbacks
     * keep it current.
     */
    private AppState lifecycleState = AppState.FOREGROUND;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts before leak detection and analytics, so it is already active
        // while they initialize.
        Fabric.with(this, new Crashlytics());
        registerActivityLifecycleCallbacks(createLifecycleCallbacks());
        com.squareup.leakcanary.LeakCanary.install(this);
        initLibraries();
    }

    private void initLibraries() {
        AnalyticsSetup.initialize(this);
        // Each AnalyticsService constant is initialized after the shared AnalyticsSetup call.
        for (AnalyticsService service : AnalyticsService.values()) {
            service.initialize(this);
        }
    }

    public static String getShopUrl(Context context) {
        // Uses isEmpty rather than a null check, so an empty value is read again on the next call.
        if (CommonUtils.isEmpty(shopUrl)) {
            shopUrl = context.getString(R.string.shop_url);
        }

        return shopUrl;
    }

    public static String getSydatroUrl(Context context) {
        if (CommonUtils.isEmpty(sydatroUrl)) {
            sydatroUrl = context.getString(R.string.sydatro_url);
        }

        return sydatroUrl;
    }

    public static String getAppVersion(Context context) {
        if (CommonUtils.isEmpty(appVersion)) {
            loadAppVersion(context);
        }

        return appVersion;
    }

    /**
     * On NameNotFoundException the exception is logged and appVersion keeps its old value, so
     * getAppVersion can return null and retries on its next call.
     */
    private static void loadAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionLogger.logException(e);
        }
    }

    public static String getLoginId(Context context) {
        if (CommonUtils.isEmpty(loginId)) {
            // Read through PreferenceStore's encrypted accessor, the same one saveLoginId writes
            // with; getPassword works the same way.
            loginId = PreferenceStore.getEncryptedString(context, "user_login_id");
        }

        return loginId;
    }

    public static String getPassword(Context context) {
        if (CommonUtils.isEmpty(password)) {
            password = PreferenceStore.getEncryptedString(context, "password");
        }

        return password;
    }

    public static String getUserId(Context context) {
        if (CommonUtils.isEmpty(userId)) {
            userId = PreferenceStore.getString(context, "user_id");
        }

        return userId;
    }

    public static boolean isNoticeEnabled(Context context) {
        // The boxed Boolean separates not loaded (null) from a stored false.
        if (noticeEnabled == null) {
            noticeEnabled = PreferenceStore.getBoolean(context, "notice");
        }

        return noticeEnabled;
    }

    public static int getLatestInfoId(Context context) {
        // A stored negative value fails this check every time, so storage is read on every call.
        if (latestInfoId < 0) {
            latestInfoId = PreferenceStore.getInt(context, "latest_info_id");
        }

        return latestInfoId;
    }

    public static boolean isDestinationPopupShown(Context context) {
        if (destinationPopupShown == null) {
            // The stored key is per user ("destination_popup" + user id).
            destinationPopupShown = PreferenceStore.getBoolean(context, "destination_popup" + getUserId(context));
        }

        return destinationPopupShown;
    }

    public static String getAuthToken() {
        return authToken;
    }

    /**
     * One-shot handoff: the first call returns the drawable and clears it, so a second call
     * returns null until setPendingDrawable runs again.
     */
    public static Drawable takePendingDrawable() {
        Drawable drawable = pendingDrawable;
        pendingDrawable = null;

        return drawable;
    }

    public static void saveLoginId(Context context, String loginId) {
        ShopApp.loginId = loginId;
        PreferenceStore.saveEncryptedString(context, "user_login_id", loginId);
    }

    public static void savePassword(Context context, String password) {
        ShopApp.password = password;
        PreferenceStore.saveEncryptedString(context, "password", password);
    }

    public static void saveUserId(Context context, String userId) {
        ShopApp.userId = userId;
        // Clearing the cached flag makes the next isDestinationPopupShown read the key for the new
        // user, not reuse the previous user's value.
        ShopApp.destinationPopupShown = null;
        PreferenceStore.saveString(context, "user_id", userId);

        // The same id is attached to Crashlytics crash reports.
        Crashlytics.setUserIdentifier(userId);
    }

    public static void saveNoticeEnabled(Context context, boolean enabled) {
        ShopApp.noticeEnabled = enabled;
        PreferenceStore.saveBoolean(context, "notice", enabled);
    }

    public static void saveLatestInfoId(Context context, int infoId) {
        ShopApp.latestInfoId = infoId;
        PreferenceStore.saveInt(context, "latest_info_id", infoId);
    }

    public static void markDestinationPopupShown(Context context) {
        ShopApp.destinationPopupShown = true;
        // Writes under a key built from the current user id, so the flag is kept separately for
        // each user.
        PreferenceStore.saveBoolean(context, "destination_popup" + getUserId(context), true);
    }

    public static void setAuthToken(String authToken) {
        ShopApp.authToken = authToken;
    }

    public static void setPendingDrawable(Drawable drawable) {
        pendingDrawable = drawable;
    }

    public static void setPendingPhotos(List<ShopPhoto> photos) {
        pendingPhotos = photos;
    }

    public static List<ShopPhoto> getPendingPhotos() {
        return pendingPhotos;
    }

    public static void clearPendingPhotos() {
        pendingPhotos = null;
    }

    public AppState getLifecycleState() {
        return lifecycleState;
    }

    private ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return new ActivityLifecycleCallbacks() {
            // Number of started activities that have not stopped yet; both callbacks below share
            // it.
            private int startedCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // The first start from zero means the app has come back. For example, the first
                // screen starts and the count is 1, giving RETURNED_TO_FOREGROUND. A second screen
                // then starts before the first stops, so the count is 2, giving FOREGROUND.
                if (startedCount == 1) {
                    lifecycleState = AppState.RETURNED_TO_FOREGROUND;
                } else if (startedCount > 1) {
                    lifecycleState = AppState.FOREGROUND;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // Zero started activities means none is visible, so the app counts as in the
                // background.
                if (startedCount == 0) {
                    lifecycleState = AppState.BACKGROUND;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }
}
