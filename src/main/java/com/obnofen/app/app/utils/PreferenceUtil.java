/*
 * Reads and writes the app's settings in the private SharedPreferences file "obnofen", which tests
 * also open directly by that name. Writes go through apply(), so the new value is visible in
 * memory at once but reaches disk later.
 */
package com.obnofen.app.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one SharedPreferences file.
 */
public class PreferenceUtil {
    private final SharedPreferences mPreferences;

    private PreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences("obnofen", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, but all of them share the one underlying preferences file,
     * so no instance needs to be kept.
     */
    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    public void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Forgets the logged-in user.
     */
    public void clearLoginUser() {
        // Only the token is removed; other keys such as OrganizationId stay.
        remove("oauth_token");
    }
}
