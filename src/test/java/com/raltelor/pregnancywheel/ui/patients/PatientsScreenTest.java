/*
 * Robolectric tests for PatientsActivity, driven as a user would drive it. Patients are inserted
 * straight into PatientStore before the activity starts. The decor view is then laid out so the
 * RecyclerView has rows to read and touch. Menu items, dialogs found by fragment tag and synthetic
 * touch events stand in for the user, and the main looper is idled after each step so posted work
 * runs before the checks. The tests cover the list contents, delete all, tap and long press,
 * search, sorting, and export and import both to a file and to Drive.
 */
package com.raltelor.pregnancywheel.ui.patients;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltelor.pregnancywheel.LocalDrive;
import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.Singletons;
import com.raltelor.pregnancywheel.data.Patient;
import com.raltelor.pregnancywheel.storage.AppPreferences;
import com.raltelor.pregnancywheel.storage.PatientStore;
import com.raltelor.pregnancywheel.ui.wheel.WheelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PatientsScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PatientsActivity activity;

    @Before
    public void reset() throws Exception {
        Singletons.reset();
    }

    /**
     * Sets the last period daysAgo days before now and stores the patient directly. Call it before
     * start() so the new activity lists the patient.
     */
    private Patient add(String name, int daysAgo) {
        Calendar lmp = Calendar.getInstance();
        lmp.add(Calendar.DATE, -daysAgo);
        Patient p = new Patient();
        p.setName(name);
        p.setLastPeriod(lmp);
        PatientStore.getInstance(app).insert(p);
        return p;
    }

    private void start() {
        activity = Robolectric.buildActivity(PatientsActivity.class).setup().get();
    }

    /**
     * Forces a measure and layout at a fixed 480 × 800. Without this the RecyclerView would hold
     * no child rows to count or touch. Runs pending looper work first so the latest data is in the
     * adapter.
     */
    private RecyclerView list() {
        shadowOf(Looper.getMainLooper()).idle();
        View d = activity.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
        return activity.findViewById(R.id.patients_view);
    }

    /** The names shown, or the empty message, each followed by a comma. */
    private String rows() {
        RecyclerView rv = list();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.list_item_name);
            // The empty-list row has no name view, so its message is read instead; an empty list
            // then reads as the message followed by a comma.
            if (t == null) t = rv.getChildAt(i).findViewById(R.id.empty_item_message);
            s.append(t.getText()).append(',');
        }
        return s.toString();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the menu item's dialog, looks it up by fragment tag, and clicks list entry number
     * item. getChildAt(item) needs that entry to be laid out already.
     */
    private void choose(int menuId, String tag, int item) {
        menu(menuId);
        ListView lv = ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog()).getListView();
        lv.performItemClick(lv.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Confirms the dialog tagged "delete" with its positive button; only the menu click and the
     * confirmation together empty the list.
     */
    private void deleteAll() {
        menu(R.id.action_delete_all);
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("delete"))
                .getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times with 50 ms between tries, about 5 seconds in all. It idles the main
     * looper each time so results posted from background work get delivered. It fails through
     * assertTrue if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sends a down and an up event at the row's centre. For a long press the looper clock is moved
     * 100 ms past the long-press timeout between the two, so the long-press callback fires before
     * the finger lifts.
     */
    private void touch(View row, boolean longPress) {
        RecyclerView rv = list();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) shadowOf(Looper.getMainLooper())
                .idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity, checks that it is WheelActivity, and returns the name from
     * the patient extra, the same key WheelScreenTest uses to open a patient.
     */
    private String openedName() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(WheelActivity.class.getName(), i.getComponent().getClassName());
        return ((Patient) i.getParcelableExtra("com.raltelor.pregnancywheel.pregnancy")).getName();
    }

    @Test
    public void listsPatientsAndDeleteAllEmptiesIt() {
        // The last period is 45 days ago. The EDD cell must match getDueDate in dd/MM/yyyy, and
        // the day cell shows getGestationDays modulo 7. The week is an image, so only its drawable
        // is checked.
        Patient p = add("Ann", 45);
        start();
        View row = list().getChildAt(0);
        assertEquals("Ann,", rows());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(p.getDueDate().getTime()),
                ((TextView) row.findViewById(R.id.list_item_edd)).getText().toString());
        assertEquals("" + p.getGestationDays() % 7, ((TextView) row.findViewById(R.id.list_item_gestation_day)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.list_item_gestation_week)).getDrawable());

        deleteAll();
        assertEquals(app.getString(R.string.empty_item_message) + ",", rows());
        assertTrue(PatientStore.getInstance(app).findAll().isEmpty());
    }

    @Test
    public void tapOpensWheelAndLongPressSelectsForEditOrDelete() {
        // Ann is listed first, so row 0 is Ann and row 1 is Bea.
        add("Ann", 10);
        add("Bea", 20);
        start();
        touch(list().getChildAt(0), false);
        assertEquals("Ann", openedName());

        // A long press on Bea selects her and brings up the Edit and Delete items. Edit opens her
        // on the wheel, and Delete then removes only her, from both the list and the store.
        touch(list().getChildAt(1), true);
        actionItem("Edit").performClick();
        assertEquals("Bea", openedName());
        actionItem("Delete").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann,", rows());
        assertEquals(1, PatientStore.getInstance(app).findAll().size());
    }

    /**
     * Finds an action by its visible text anywhere in the window, and asserts exactly one match so
     * the wrong view cannot be clicked.
     */
    private View actionItem(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void searchFiltersByName() throws Exception {
        add("Ann", 10);
        add("Bob", 20);
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search)))
                .setQuery("Bo", false);
        await(() -> rows().equals("Bob,"));
    }

    @Test
    public void sortsByNameAndDueDateAndKeepsChoice() {
        add("Ann", 10);
        add("Bea", 50);
        add("Cid", 30);
        start();
        // The last periods are Ann 10, Cid 30 and Bea 50 days ago. Mode 1 puts the earliest period
        // first (Bea, Cid, Ann), and mode 2 the latest (Ann, Cid, Bea). Indexed by mode.
        String[] expected = {"Ann,Bea,Cid,", "Bea,Cid,Ann,", "Ann,Cid,Bea,"};
        // Goes through modes in the order 1, 2, 0 so every choice changes the order shown, and
        // checks after each one that the choice was saved to preferences.
        for (int mode : new int[]{1, 2, 0}) {
            choose(R.id.action_sort, "sort", mode);
            assertEquals(expected[mode], rows());
            assertEquals(mode, AppPreferences.getInstance(app).getSortMode());
        }
    }

    @Test
    public void exportsAndImportsFileAfterPermission() {
        // Marks external storage as mounted, since the file export needs it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        add("Ann", 10);
        start();
        // Choosing the file entry only asks for the write permission. No toast appears until the
        // result callback reports it granted, and then the write succeeds.
        choose(R.id.action_export, "export", 0);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(ShadowToast.getLatestToast());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.write_success), ShadowToast.getTextOfLatestToast());

        // Import uses the same "export" dialog tag. While Ann is still stored, the import reports
        // her as existing and still ends in the success toast.
        choose(R.id.action_import, "export", 0);
        assertTrue(ShadowToast.showedToast("Ann already exists."));
        assertEquals(app.getString(R.string.read_success), ShadowToast.getTextOfLatestToast());
        deleteAll();
        // After the list is emptied, importing the file adds Ann back.
        choose(R.id.action_import, "export", 0);
        assertEquals("Ann,", rows());
    }

    @Test
    @Config(shadows = LocalDrive.Network.class, instrumentedPackages = LocalDrive.PACKAGE)
    public void backsUpToDriveAndRestores() throws Exception {
        // Adds an account so the Drive path has one to offer. LocalDrive.Network is shadowed for
        // this test only, through @Config.
        shadowOf(AccountManager.get(app)).addAccount(new Account("a@b.c", "com.google"));
        add("Ann", 10);
        start();
        // The Drive entry first starts an account chooser. Feeding back an OK result with the
        // account name lets the upload go ahead, and the result arrives later, so it is awaited.
        choose(R.id.action_export, "export", 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@b.c"));
        String saved = app.getString(R.string.write_success);
        await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        deleteAll();
        choose(R.id.action_import, "export", 1);
        String restored = app.getString(R.string.read_success);
        await(() -> restored.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ann,", rows());
    }
}
