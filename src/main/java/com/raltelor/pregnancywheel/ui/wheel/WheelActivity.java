/*
 * Shows the wheel screen by giving SingleFragmentActivity a new WheelFragment as its only
 * fragment.
 */
package com.raltelor.pregnancywheel.ui.wheel;

import android.support.v4.app.Fragment;

import com.raltelor.pregnancywheel.ui.SingleFragmentActivity;

public class WheelActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return WheelFragment.newInstance();
    }
}
