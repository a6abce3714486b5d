package com.raltelor.pregnancywheel.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.databinding.FragmentNamePickerBinding;

/**
 * Asks for the patient's name. OK hands the typed text to the target fragment as it is.
 */
public class NameDialogFragment extends DialogFragment {

    public static NameDialogFragment newInstance() {
        return new NameDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentNamePickerBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(getActivity()), R.layout.fragment_name_picker, null, false);

        return new AlertDialog.Builder(getActivity())
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        data.putExtra("com.raltelor.pregnancywheel.name", binding.name.getText().toString());
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
