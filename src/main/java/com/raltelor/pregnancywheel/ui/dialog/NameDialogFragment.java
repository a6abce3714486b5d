/*
 * Inflates a one-field layout into the shared picker dialog; OK passes the field's text under the
 * name extra.
 */
package com.raltelor.pregnancywheel.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.databinding.FragmentNamePickerBinding;

/**
 * Asks for the patient's name. OK hands the typed text to the target fragment as it is.
 */
public class NameDialogFragment extends ResultDialogFragment {

    private FragmentNamePickerBinding binding;

    /**
     * Sets no arguments, so nothing is prefilled from here.
     */
    public static NameDialogFragment newInstance() {
        return new NameDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_name_picker, null, false);
        return pickerDialog(binding.getRoot());
    }

    @Override
    Intent result() {
        // An empty field sends an empty string, not null.
        return new Intent().putExtra("com.raltelor.pregnancywheel.name", binding.name.getText().toString());
    }
}
