/*
 * Reads and writes strings, ints and booleans in one private SharedPreferences file named after
 * the app's package. An encrypted string variant passes values through BlowfishCrypto. Getters
 * return "", 0 or false when the key is absent or when CommonUtils.isAllPresent rejects the
 * arguments.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static void saveEncryptedString(Context context, String key, String value) {
        // If encryption fails, BlowfishCrypto returns "", and that empty value is what gets
        // stored.
        saveString(context, key, BlowfishCrypto.encrypt(value));
    }

    public static String getEncryptedString(Context context, String key) {
        String crypted = getString(context, key);
        // A missing or empty stored value returns "" without decrypting, and a decrypt failure
        // also comes back as "".
        return CommonUtils.isNotEmpty(crypted) ? BlowfishCrypto.decrypt(crypted) : "";
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor =
                getPreferences(context).edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        editor.apply();
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor =
                getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor =
                getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        if (!CommonUtils.isAllPresent(context, key)) {
            return "";
        }
        return getPreferences(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        if (!CommonUtils.isAllPresent(context, key)) {
            return 0;
        }
        return getPreferences(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        if (!CommonUtils.isAllPresent(context, key)) {
            return false;
        }
        return getPreferences(context).getBoolean(key, false);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
