/*
 * Callbacks for taps and long presses on a list item position.
 */
package com.raltelor.pregnancywheel.listener;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
