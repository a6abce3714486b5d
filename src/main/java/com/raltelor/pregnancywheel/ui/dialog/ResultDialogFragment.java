/*
 * Gives the dialogs one way back to their caller: sendResult calls the target fragment's
 * onActivityResult directly, and pickerDialog wraps a view in an AlertDialog whose OK builds the
 * answer with result() at click time.
 */
package com.raltelor.pregnancywheel.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A dialog that answers its target fragment with RESULT_OK. The pickers show a view with OK and
 * Cancel, and OK sends what result() reads from the view; Cancel sends nothing.
 */
abstract class ResultDialogFragment extends DialogFragment {

    void sendResult(Intent data) {
        // A target fragment must have been set before the dialog is shown; its request code tells
        // the receiver which dialog answered.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
    }

    /**
     * Empty by default; subclasses that use pickerDialog override it to read their views.
     */
    Intent result() {
        return new Intent();
    }

    Dialog pickerDialog(View view) {
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(result());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
