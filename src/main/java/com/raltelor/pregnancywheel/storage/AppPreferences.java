/*
 * Wraps the app's default shared preferences in one lazily created instance. It reads the sort
 * mode, date format, abbreviation flag and account name, each with a fallback, and writes back the
 * sort mode and account. Each getter reads the stored value on every call, so a change saved
 * anywhere is seen at once.
 */
package com.raltelor.pregnancywheel.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.raltelor.pregnancywheel.R;

public class AppPreferences {

    private static AppPreferences instance;

    private SharedPreferences prefs;
    private Context context;

    private AppPreferences(Context c) {
        this.context = c;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The application context is stored rather than the caller's, so the shared instance never
     * holds on to an activity.
     */
    public static AppPreferences getInstance(Context c) {
        if (instance == null) {
            instance = new AppPreferences(c.getApplicationContext());
        }

        return instance;
    }

    public int getSortMode() {
        return prefs.getInt("pref_sort", 0);
    }

    public String getDateFormat() {
        return prefs.getString("pref_format", context.getResources().getString(R.string.date_format_value));
    }

    public boolean isAbbreviated() {
        return prefs.getBoolean("pref_abbrev", true);
    }

    public String getAccount() {
        return prefs.getString("pref_account", null);
    }

    public void setSortMode(int mode) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("pref_sort", mode);
        edit.apply();
    }

    public void setAccount(String name) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("pref_account", name);
        edit.apply();
    }

}
