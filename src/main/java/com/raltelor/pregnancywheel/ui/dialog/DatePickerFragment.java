/*
 * Presets a DatePicker from a Calendar argument and, on OK, sends the picked day under the date
 * extra through the shared picker dialog.
 */
package com.raltelor.pregnancywheel.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.databinding.FragmentDatePickerBinding;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Picks a day, opening at the given date. OK hands the day to the target fragment as a Calendar.
 */
public class DatePickerFragment extends ResultDialogFragment {

    private FragmentDatePickerBinding binding;

    public static DatePickerFragment newInstance(Calendar date) {
        Bundle args = new Bundle();
        // Arguments outlive fragment re-creation, so onCreateDialog can always read the preset
        // back under this key.
        args.putSerializable("date", date);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_date_picker, null, false);
        Calendar date = (Calendar) getArguments().getSerializable("date");
        // Calendar.MONTH and DatePicker both count months from 0, so the values pass straight
        // through; the null listener means changes are read only in result().
        binding.datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), null);
        return pickerDialog(binding.getRoot());
    }

    @Override
    Intent result() {
        // Midnight of the picked day in the default time zone.
        return new Intent().putExtra("com.raltelor.pregnancywheel.date", new GregorianCalendar(
                binding.datePicker.getYear(), binding.datePicker.getMonth(), binding.datePicker.getDayOfMonth()));
    }
}
