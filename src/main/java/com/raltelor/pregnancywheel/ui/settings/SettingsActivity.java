/*
 * Shows the settings screen by giving SingleFragmentActivity a new SettingsFragment as its only
 * fragment.
 */
package com.raltelor.pregnancywheel.ui.settings;

import android.support.v4.app.Fragment;

import com.raltelor.pregnancywheel.ui.SingleFragmentActivity;

public class SettingsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return SettingsFragment.newInstance();
    }
}
