/*
 * Wraps one SharedPreferences file with typed getters and putters; every put calls apply, so
 * writes are saved asynchronously. getInstance does not reuse an earlier object: each call builds
 * a new wrapper for the named file and stores it in the static field.
 */
package ru.ixnolin.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefs {

    private static SharedPrefs instance;
    /**
     * Created once per wrapper and reused; each put applies at once, so edits never pile up
     * waiting for a commit.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    private SharedPrefs(Context appCtx, String prefName) {
        prefs = appCtx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Создает экземпляр для файла настроек "pref".
     */
    public static synchronized SharedPrefs getInstance(Context ctx) {
        return getInstance(ctx, null);
    }


    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Создает экземпляр для указанного файла настроек;
     * при пустом имени используется "pref".
     */
    public static synchronized SharedPrefs getInstance(Context ctx, String prefsName) {

        if (TextUtils.isEmpty(prefsName)) {
            prefsName = "pref";
        }

        // The wrapper keeps the application context rather than the one passed in.
        return instance = new SharedPrefs(ctx.getApplicationContext(), prefsName);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

}
