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
import com.raltelor.pregnancywheel.databinding.FragmentWeeksPickerBinding;

/**
 * Picks a span in weeks and days, opening at the given number of days. OK hands the target
 * fragment the total in days.
 */
public class WeeksDialogFragment extends DialogFragment {

    public static WeeksDialogFragment newInstance(int days) {
        Bundle args = new Bundle();
        args.putInt("days", days);
        WeeksDialogFragment fragment = new WeeksDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentWeeksPickerBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(getActivity()), R.layout.fragment_weeks_picker, null, false);
        int days = getArguments().getInt("days");
        binding.weeksPicker.setMinValue(0);
        binding.weeksPicker.setMaxValue(44);
        binding.weeksPicker.setValue(days / 7);
        binding.daysPicker.setMinValue(0);
        binding.daysPicker.setMaxValue(6);
        binding.daysPicker.setValue(days % 7);

        return new AlertDialog.Builder(getActivity())
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        data.putExtra("com.raltelor.pregnancywheel.date",
                                binding.weeksPicker.getValue() * 7 + binding.daysPicker.getValue());
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
