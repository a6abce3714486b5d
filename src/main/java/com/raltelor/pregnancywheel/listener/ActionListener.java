/*
 * A callback with no arguments for a single action.
 */
package com.raltelor.pregnancywheel.listener;

public interface ActionListener {

    void onAction();
}
