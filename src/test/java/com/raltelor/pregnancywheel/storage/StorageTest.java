/*
 * Robolectric tests for the storage layer. They cover PatientStore insert, update, delete and
 * search, and the order findAll returns under each AppPreferences sort mode. They also cover
 * opening a hand-made version 2 database, an XML backup written and read back through
 * BackupManager, and PatientAdapter keeping at most one row selected. The @Before method calls
 * Singletons.reset() ahead of every test.
 */
package com.raltelor.pregnancywheel.storage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltelor.pregnancywheel.Singletons;
import com.raltelor.pregnancywheel.adapters.PatientAdapter;
import com.raltelor.pregnancywheel.data.Patient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        Singletons.reset();
    }

    /**
     * Builds a Patient whose last period is day lmpDay of January 2020, since GregorianCalendar
     * months start at 0.
     */
    private static Patient patient(String name, int lmpDay) {
        Patient p = new Patient();
        p.setName(name);
        p.setLastPeriod(new GregorianCalendar(2020, 0, lmpDay));
        return p;
    }

    /**
     * Joins names with commas and no trailing comma, so a whole ordering compares as one string
     * such as "Ann,Bea,Dana".
     */
    private static String names(List<Patient> patients) {
        return patients.stream().map(Patient::getName).collect(Collectors.joining(","));
    }

    @Test
    public void sortSearchUpdateDelete() {
        PatientStore store = PatientStore.getInstance(app);
        Patient ann = patient("Ann", 2), bea = patient("Bea", 1);
        // The last periods differ by one day each: Bea on the 1st, Ann on the 2nd and Dana on the
        // 3rd, so sorting by date gives an order different from sorting by name.
        for (Patient p : List.of(ann, bea, patient("Dana", 3))) store.insert(p);
        // Inserting the same Patient object a second time returns -1, so a duplicate id is refused
        // rather than stored twice.
        assertEquals(-1, store.insert(ann));
        // Indexed by sort mode. Mode 0 sorts by name. Mode 1 puts the earliest last period first
        // (Jan 1, 2, 3). Mode 2 puts the latest first.
        String[] orders = {"Ann,Bea,Dana", "Bea,Ann,Dana", "Dana,Ann,Bea"};
        for (int mode = 0; mode < 3; mode++) {
            AppPreferences.getInstance(app).setSortMode(mode);
            assertEquals(orders[mode], names(store.findAll()));
        }
        // Goes back to name order so the search result below has a fixed order.
        AppPreferences.getInstance(app).setSortMode(0);
        // "n" occurs inside "Ann" and "Dana" but not "Bea", so the search matches anywhere in the
        // name.
        assertEquals("Ann,Dana", names(store.findByName("n")));

        // Changes the same object in place, so update finds the row by its existing id and reports
        // 1 row changed.
        bea.setName("Eve");
        bea.setLastPeriod(new GregorianCalendar(2020, 0, 9));
        assertEquals(1, store.update(bea));
        // Reads the row back under its new name to show that the id stayed the same and the new
        // date was written.
        Patient eve = store.findByName("Eve").get(0);
        assertEquals(bea.getId(), eve.getId());
        assertEquals(bea.getLastPeriod(), eve.getLastPeriod());
        assertEquals(1, store.deleteByUuid(ann.getId()));
        assertEquals("Dana,Eve", names(store.findAll()));
    }

    @Test
    public void version2DatabaseIsUpgraded() {
        // Builds the old schema by hand at the path the store opens, with only uuid, name and lmp,
        // and marks it version 2. The first PatientStore.getInstance must then upgrade it.
        File file = app.getDatabasePath("base.db");
        file.getParentFile().mkdirs();
        long lmp = new GregorianCalendar(2020, 0, 1).getTimeInMillis();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE patients (_id INTEGER PRIMARY KEY, uuid TEXT, name TEXT, lmp LONG)");
        db.execSQL("INSERT INTO patients (uuid, name, lmp) VALUES ('"
                + new Patient().getId() + "', 'Ann', " + lmp + ")");
        db.setVersion(2);
        db.close();

        Patient p = PatientStore.getInstance(app).findAll().get(0);
        assertEquals("Ann", p.getName());
        assertEquals(lmp, p.getLastPeriod().getTimeInMillis());
        db = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
        // After the upgrade the table has edd and date columns 280 days apart: 280 × 86,400,000 ms
        // = 24,192,000,000.
        try (Cursor c = db.rawQuery("SELECT edd - date FROM patients", null)) {
            c.moveToFirst();
            assertEquals(280 * 86400000L, c.getLong(0));
        }
    }

    @Test
    public void backupRoundTrip() throws Exception {
        // One patient has ultrasound and delivery data (70 days at the April 1 scan, delivered
        // October 1) and the other has only a last period, so the XML is checked both with and
        // without the optional fields.
        Patient us = patient("Ann", 1);
        us.setGestationalAge(70);
        us.setUltrasoundDate(new GregorianCalendar(2020, 3, 1));
        us.setVaginalDelivery(true);
        us.setDeliveryDate(new GregorianCalendar(2020, 9, 1));
        List<Patient> saved = List.of(us, patient("Bea", 5));
        BackupManager backup = new BackupManager(app);
        String xml = backup.toXml(saved);
        // Empties the store that parseXml writes into, so the rows read afterwards can only have
        // come from the XML.
        backup.patientStore.deleteAll();
        backup.parseXml(new ByteArrayInputStream(xml.getBytes("UTF-8")),
                Robolectric.buildActivity(Activity.class).setup().get());

        // Compares saved and read patients by position, so the read order must match the list
        // order Ann, Bea.
        List<Patient> read = backup.patientStore.findAll();
        assertEquals(2, read.size());
        for (int i = 0; i < 2; i++) {
            Patient p = saved.get(i), q = read.get(i);
            assertEquals(p.getName(), q.getName());
            assertEquals(p.getLastPeriod(), q.getLastPeriod());
            assertEquals(p.getDueDate(), q.getDueDate());
            assertEquals(p.getGestationalAge(), q.getGestationalAge());
            assertEquals(p.isVaginalDelivery(), q.isVaginalDelivery());
        }
        // Compares instants in milliseconds instead of Calendar.equals, which also compares
        // calendar settings beyond the time.
        assertEquals(us.getDeliveryDate().getTimeInMillis(),
                read.get(0).getDeliveryDate().getTimeInMillis());
    }

    @Test
    public void adapterKeepsOneSelection() {
        // With two rows, selecting row 1 after row 0 leaves only row 1 selected, and toggling row
        // 1 again leaves nothing selected.
        PatientAdapter adapter = new PatientAdapter(app, new ArrayList<>(List.of(new Patient(), new Patient())));
        adapter.toggleSelection(0);
        adapter.toggleSelection(1);
        assertEquals(1, adapter.getSelectedCount());
        assertEquals(1, adapter.getFirstSelectedPosition());
        adapter.toggleSelection(1);
        assertEquals(0, adapter.getSelectedCount());
    }
}
