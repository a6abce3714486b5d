/*
 * Drives two number pickers from one day count, weeks from the quotient by 7 and days from the
 * remainder, and result() joins them back.
 */
package com.raltelor.pregnancywheel.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.databinding.FragmentWeeksPickerBinding;

/**
 * Picks a span in weeks and days, opening at the given number of days. OK hands the target
 * fragment the total in days.
 */
public class WeeksDialogFragment extends ResultDialogFragment {

    private FragmentWeeksPickerBinding binding;

    public static WeeksDialogFragment newInstance(int days) {
        Bundle args = new Bundle();
        args.putInt("days", days);
        WeeksDialogFragment fragment = new WeeksDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_weeks_picker, null, false);
        int days = getArguments().getInt("days");
        // With at most 44 weeks and 6 days, the largest total OK can send is 44 * 7 + 6 = 314
        // days.
        binding.weeksPicker.setMaxValue(44);
        // e.g. 75 days opens at 10 weeks and 5 days.
        binding.weeksPicker.setValue(days / 7);
        binding.daysPicker.setMaxValue(6);
        binding.daysPicker.setValue(days % 7);
        return pickerDialog(binding.getRoot());
    }

    @Override
    Intent result() {
        // Uses the same extra key as the date picker, but carries an int of days.
        return new Intent().putExtra("com.raltelor.pregnancywheel.date",
                binding.weeksPicker.getValue() * 7 + binding.daysPicker.getValue());
    }
}
