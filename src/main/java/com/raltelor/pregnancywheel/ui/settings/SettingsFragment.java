/*
 * Inflates the preference screen from an XML resource; the preference library saves each change to
 * the default shared preferences under its key.
 */
package com.raltelor.pregnancywheel.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.raltelor.pregnancywheel.R;

/**
 * Edits the default preferences that AppPreferences reads: the date pattern and short labels.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A non-null rootKey opens a nested screen of the same resource.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
