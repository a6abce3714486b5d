/*
 * Checks that choices made in SettingsActivity reach the other screens. The test picks the
 * yyyy-MM-dd date format from the first preference's list dialog and toggles the second preference
 * off. A new WheelActivity must then show today in that format with the full LMP label, and a new
 * PatientsActivity must show a stored patient's due date in the same format.
 */
package com.raltelor.pregnancywheel.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.Singletons;
import com.raltelor.pregnancywheel.data.Patient;
import com.raltelor.pregnancywheel.storage.PatientStore;
import com.raltelor.pregnancywheel.ui.patients.PatientsActivity;
import com.raltelor.pregnancywheel.ui.wheel.WheelActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Before
    public void reset() throws Exception {
        Singletons.reset();
    }

    @Test
    public void chosenPatternAndFullLabelsShowOnWheelAndList() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The preference rows are children of the fragment's RecyclerView, so row 0 is the date
        // format and row 1 the abbreviation switch.
        RecyclerView list = ((PreferenceFragmentCompat) s.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getListView();
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list dialog of a support ListPreference is registered under this fixed fragment tag,
        // which is how the open dialog is found.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) s.getSupportFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG")).getDialog();
        dialog.getListView().performItemClick(null, 2, 2); // yyyy-MM-dd
        list.getChildAt(1).performClick(); // abbreviations off
        shadowOf(Looper.getMainLooper()).idle();

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Activity w = Robolectric.buildActivity(WheelActivity.class).setup().get();
        assertEquals(f.format(Calendar.getInstance().getTime()), text(w, R.id.today, R.id.value));
        assertEquals(w.getString(R.string.lmp), text(w, R.id.lmp, R.id.label));

        // Sets gestation days instead of a date and stores the patient through w as the Context;
        // the list then shows getDueDate.
        Patient p = new Patient();
        p.setGestationDays(100);
        PatientStore.getInstance(w).insert(p);
        Activity l = Robolectric.buildActivity(PatientsActivity.class).setup().get();
        assertEquals(f.format(p.getDueDate().getTime()),
                ((TextView) l.findViewById(R.id.list_item_edd)).getText().toString());
    }

    /**
     * Rows reuse child ids such as value and label, so the row is found first and the child is
     * searched only inside it.
     */
    private static String text(Activity a, int row, int view) {
        return ((TextView) a.findViewById(row).findViewById(view)).getText().toString();
    }
}
