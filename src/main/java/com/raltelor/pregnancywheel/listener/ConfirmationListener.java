/*
 * A callback for a yes/no choice, with one method per answer.
 */
package com.raltelor.pregnancywheel.listener;

public interface ConfirmationListener {

  void onPositive();
  void onNegative();
}
