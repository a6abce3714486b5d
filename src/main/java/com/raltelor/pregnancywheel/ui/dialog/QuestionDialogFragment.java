/*
 * Builds a message dialog directly rather than through pickerDialog, and answers Yes through the
 * shared sendResult path.
 */
package com.raltelor.pregnancywheel.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/**
 * Asks a yes or no question. Yes answers the target fragment with RESULT_OK; No sends nothing.
 */
public class QuestionDialogFragment extends ResultDialogFragment {

    public static QuestionDialogFragment newInstance(String question) {
        Bundle args = new Bundle();
        // Kept in the arguments so the message can be rebuilt when the dialog is recreated.
        args.putString("question", question);
        QuestionDialogFragment fragment = new QuestionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("question"))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Intent has no extras; the target request code alone tells the
                        // receiver what was confirmed.
                        sendResult(new Intent());
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }
}
