/*
 * Robolectric tests for WheelActivity. setUp resets singletons and starts the screen with no
 * patient. Helpers click a row, find the date or weeks dialog by fragment tag, set its picker and
 * press OK, idling the looper so the results show. assertDates checks each derived row at its
 * fixed day offset from the last period (conception +14, end of first trimester +83, end of second
 * +188, EDD +280), formatted dd/MM/yyyy. Other tests cover the rating prompt, saving and updating
 * patients, and the menu.
 */
package com.raltelor.pregnancywheel.ui.wheel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.Singletons;
import com.raltelor.pregnancywheel.data.Patient;
import com.raltelor.pregnancywheel.storage.PatientStore;
import com.raltelor.pregnancywheel.ui.patients.PatientsActivity;
import com.raltelor.pregnancywheel.ui.settings.SettingsActivity;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WheelScreenTest {
    /**
     * Every row that stays blank until a date is entered; today is left out because it is always
     * filled.
     */
    static final int[] ROWS = {R.id.lmp, R.id.conception, R.id.edd, R.id.gestation, R.id.trimester,
            R.id.end_first_trimester, R.id.end_second_trimester, R.id.us_date, R.id.gestation_by_us};
    AppCompatActivity a;
    /**
     * start() replaces both fields, so later helpers act on the activity started most recently.
     */
    ActivityController<WheelActivity> c;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        start(null);
    }

    void start(Intent i) {
        c = Robolectric.buildActivity(WheelActivity.class, i).setup();
        a = c.get();
    }

    static Intent opening(Patient p) {
        return new Intent(RuntimeEnvironment.getApplication(), WheelActivity.class)
                .putExtra("com.raltelor.pregnancywheel.pregnancy", p);
    }

    /**
     * Today set to 12:00 and moved offset days. Only the calendar date reaches fmt and the date
     * picker.
     */
    static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.DATE, offset);
        return c;
    }

    /**
     * Works on a clone, so the caller's Calendar is left as it was when plus days are added.
     */
    static String fmt(Calendar c, int plus) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, plus);
        return new SimpleDateFormat("dd/MM/yyyy").format(d.getTime());
    }

    String val(int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.value)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pass a null tag when the click opens no dialog, for example the save button before a last
     * period is set.
     */
    AlertDialog click(int id, String tag) {
        a.findViewById(id).performClick();
        idle();
        return tag == null ? null : (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search for the first view of the given type. When text is given, the view is
     * cast to TextView, so it then has to be one.
     */
    static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type, text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * The DatePicker has no id that is looked up here, so it is searched for by type inside the
     * dialog's window.
     */
    void pick(int row, Calendar c) {
        AlertDialog d = click(row, "date");
        ((DatePicker) find(d.getWindow().getDecorView(), DatePicker.class, null))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ok(d);
    }

    void weeks(int row, int w, int d) {
        AlertDialog g = click(row, "weeks");
        ((NumberPicker) g.findViewById(R.id.weeks_picker)).setValue(w);
        ((NumberPicker) g.findViewById(R.id.days_picker)).setValue(d);
        ok(g);
    }

    void assertDates(Calendar lmp, String gestation) {
        assertEquals(fmt(lmp, 0), val(R.id.lmp));
        assertEquals(fmt(lmp, 14), val(R.id.conception));
        assertEquals(fmt(lmp, 280), val(R.id.edd));
        assertEquals(fmt(lmp, 83), val(R.id.end_first_trimester));
        assertEquals(fmt(lmp, 188), val(R.id.end_second_trimester));
        assertEquals(gestation, val(R.id.gestation));
    }

    void assertShown(int text) {
        assertNotNull(find(a.getWindow().getDecorView(), TextView.class, a.getString(text)));
    }

    void assertStarted(Class<?> c) {
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startsWithTodayOnly() {
        assertEquals(fmt(day(0), 0), val(R.id.today));
        for (int row : ROWS) assertEquals("", val(row));
        ImageView fab = a.findViewById(R.id.fab);
        assertEquals(R.drawable.ic_person_add, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void thirdStartAsksForARating() {
        // With setUp's start, this is the second start and shows no dialog. The next start is the
        // third and opens the framework AlertDialog (not the support one) with three buttons. The
        // positive button views the app's store listing.
        start(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start(null);
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("Rate this app", shadowOf(d).getTitle().toString());
        assertEquals("Remind Me Later", d.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No, Thanks", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        Button rate = d.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Rate It Now", rate.getText().toString());
        rate.performClick();
        idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.raltelor.pregnancywheel", store.getDataString());
    }

    @Test
    public void anyChosenDateSetsTheWholePregnancy() {
        // Each pair is a row and its day offset from the last period. Picking 100 days ago on a
        // row sets the last period to 100 + offset days ago. For EDD that is 380 days, shown as 54
        // weeks 2 days.
        int[][] cases = {{R.id.lmp, 0}, {R.id.conception, 14}, {R.id.edd, 280},
                {R.id.end_first_trimester, 83}, {R.id.end_second_trimester, 188}};
        for (int[] c : cases) {
            Calendar lmp = day(-100 - c[1]);
            pick(c[0], day(-100));
            assertDates(lmp, (100 + c[1]) / 7 + " weeks " + (100 + c[1]) % 7 + " days");
        }
        // A last period 100 days ago is 14 weeks 2 days, which the screen shows as the second
        // trimester.
        pick(R.id.lmp, day(-100));
        assertEquals("Second", val(R.id.trimester));
    }

    @Test
    public void ultrasoundAgeSetsLastPeriod() {
        pick(R.id.us_date, day(-10));
        // 12 weeks 3 days is 87 days at a scan 10 days ago, so the last period is 97 days ago and
        // today is 13 weeks 6 days.
        weeks(R.id.gestation_by_us, 12, 3);
        assertEquals(fmt(day(-10), 0), val(R.id.us_date));
        assertEquals("12 weeks 3 days", val(R.id.gestation_by_us));
        assertDates(day(-97), "13 weeks 6 days");
        assertEquals("Second", val(R.id.trimester));
        // Setting 0 weeks 0 days empties the field instead of showing a zero age.
        weeks(R.id.gestation_by_us, 0, 0);
        assertEquals("", val(R.id.gestation_by_us));
    }

    @Test
    public void gestationAndTodayChanges() {
        // 20 weeks 1 day is 141 days, so the last period is 141 days ago. Moving today 7 days
        // later adds one week to the gestation and leaves every date as it was.
        weeks(R.id.gestation, 20, 1);
        assertDates(day(-141), "20 weeks 1 days");
        pick(R.id.today, day(7));
        assertEquals(fmt(day(7), 0), val(R.id.today));
        assertDates(day(-141), "21 weeks 1 days");
    }

    @Test
    public void saveAsksForNameAndStoresPatient() {
        // Saving with no last period shows the LMP error and opens no dialog.
        click(R.id.fab, null);
        assertShown(R.string.lmp_error);
        pick(R.id.lmp, day(-30));
        AlertDialog first = click(R.id.fab, "name");
        // OK with an empty name shows the name error and a fresh name dialog instance
        // (assertNotSame), and nothing is stored until a name is typed.
        ok(first);
        assertShown(R.string.name_error);
        AlertDialog again = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("name")).getDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertTrue(PatientStore.getInstance(a).findAll().isEmpty());
        ((EditText) again.findViewById(R.id.name)).setText("Ann");
        ok(again);
        List<Patient> all = PatientStore.getInstance(a).findAll();
        assertEquals(1, all.size());
        assertEquals("Ann", all.get(0).getName());
        // Compared as formatted dates, so the stored time of day does not matter.
        assertEquals(fmt(day(-30), 0), fmt(all.get(0).getLastPeriod(), 0));
        assertStarted(PatientsActivity.class);
    }

    @Test
    public void savingAnOpenedPatientUpdatesIt() {
        Patient p = new Patient();
        p.setName("Bea");
        p.setLastPeriod(day(-50));
        PatientStore store = PatientStore.getInstance(RuntimeEnvironment.getApplication());
        store.insert(p);
        start(opening(p));
        // 50 days is 7 weeks 1 day. An opened patient is saved straight away with no name dialog,
        // and the store keeps one row, so the patient is updated rather than added.
        assertDates(day(-50), "7 weeks 1 days");
        pick(R.id.lmp, day(-60));
        click(R.id.fab, null);
        List<Patient> all = store.findAll();
        assertEquals(1, all.size());
        assertEquals(fmt(day(-60), 0), fmt(all.get(0).getLastPeriod(), 0));
        assertStarted(PatientsActivity.class);
    }

    @Test
    public void menuResetsAndOpensScreens() {
        Patient p = new Patient();
        p.setLastPeriod(day(-30));
        start(opening(p));
        shadowOf(a).clickMenuItem(R.id.action_reset);
        for (int row : ROWS) assertEquals("", val(row));
        shadowOf(a).clickMenuItem(R.id.action_show);
        assertStarted(PatientsActivity.class);
        shadowOf(a).clickMenuItem(R.id.action_settings);
        assertStarted(SettingsActivity.class);
        // After reset, a stop and restart must not bring the patient's dates back.
        c.pause().stop().restart().start().resume();
        for (int row : ROWS) assertEquals("", val(row));
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // Even when the patient intent comes back, the saved instance state wins, so the rows stay
        // blank.
        c = Robolectric.buildActivity(WheelActivity.class, opening(p)).setup(state);
        a = c.get();
        for (int row : ROWS) assertEquals("", val(row));
    }
}
