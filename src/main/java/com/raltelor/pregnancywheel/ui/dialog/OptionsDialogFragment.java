/*
 * Picks the title, item array, extra key and preselected row from the request code, then shows
 * them as a single-choice list with no buttons: a tap sends the row index at once and closes the
 * dialog.
 */
package com.raltelor.pregnancywheel.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.storage.AppPreferences;

/**
 * A single-choice list whose options depend on the request code: the sort modes for 1001, in the
 * order PatientStore numbers them, and the backup places for 1003 (export) and 1004 (import),
 * 0 the file on the SD card and 1 Google Drive. The chosen index goes back to the target fragment.
 */
public class OptionsDialogFragment extends ResultDialogFragment {

    public static OptionsDialogFragment newInstance(int requestCode) {
        Bundle args = new Bundle();
        args.putInt("request", requestCode);
        OptionsDialogFragment fragment = new OptionsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final because the click listener captures it.
        final String key;
        int title;
        // These defaults serve both backup requests; only the sort case swaps the array and
        // preselects a row.
        int options = R.array.backup_options;
        // -1 checks no row, so the backup lists open with nothing selected.
        int checked = -1;
        switch (getArguments().getInt("request")) {
            case 1001:
                key = "com.raltelor.pregnancywheel.sort";
                title = R.string.action_sort;
                options = R.array.sort_options;
                checked = AppPreferences.getInstance(getActivity()).getSortMode();
                break;
            case 1003:
                key = "com.raltelor.pregnancywheel.export";
                title = R.string.action_export;
                break;
            // Any code other than 1001 and 1003 gets the import dialog.
            default:
                key = "com.raltelor.pregnancywheel.import";
                title = R.string.action_import;
                break;
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setSingleChoiceItems(options, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, e.g. 1 for the second row.
                        sendResult(new Intent().putExtra(key, which));
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
