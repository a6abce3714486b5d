/*
 * Keeps patients in a SQLite table, one row per patient keyed by the uuid as text, through a
 * single lazily created instance built from the application context. Writes map a Patient to
 * column values. Reads run a query sorted by the preferred sort mode and map each row back through
 * PatientCursor. One writable database is opened in the constructor and held for the lifetime of
 * the instance.
 */
package com.raltelor.pregnancywheel.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltelor.pregnancywheel.data.DatabaseHelper;
import com.raltelor.pregnancywheel.data.Patient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PatientStore {

    private static PatientStore instance;

    private Context context;
    private SQLiteDatabase database;

    private PatientStore(Context c) {
        this.context = c;
        DatabaseHelper mHelper = new DatabaseHelper(context);
        database = mHelper.getWritableDatabase();
    }

    public static PatientStore getInstance(Context c) {
        if (instance == null) {
            instance = new PatientStore(c.getApplicationContext());
        }

        return instance;
    }

    /**
     * A null clause and null args select every row. The sort order is read from preferences on
     * each query, so a changed mode reorders the next result.
     */
    private List<Patient> queryPatients(String whereClause, String[] whereArgs) {

        String sortOrder = getSortOrder();
        Cursor cursor = database.query("patients", null, whereClause, whereArgs, null, null, sortOrder);
        PatientCursor pCursor = new PatientCursor(cursor);
        List<Patient> patients = new ArrayList<>();

        try {

            pCursor.moveToFirst();
            while (!pCursor.isAfterLast()) {
                patients.add(pCursor.readPatient());
                pCursor.moveToNext();
            }

        } finally {
            cursor.close();
        }

        cursor.close();
        return patients;

    }

    /**
     * edd stores the due date only for sorting; readPatient never reads it back. dd is written
     * only for a vaginal delivery.
     */
    private ContentValues toContentValues(Patient p) {

        ContentValues cv = new ContentValues();

        cv.put("uuid", p.getId().toString());
        cv.put("name", p.getName());

        if (p.isUltrasound()) {
            cv.put("date", p.getUltrasoundDate().getTimeInMillis());
        } else {
            cv.put("date", p.getLastPeriod().getTimeInMillis());
        }

        cv.put("edd", p.getDueDate().getTimeInMillis());
        cv.put("us", p.isUltrasound() ? 1 : 0);
        cv.put("ga", p.getGestationalAge());

        int isDelivered = p.isVaginalDelivery() ? 1 : 0;
        cv.put("vd", isDelivered);

        if (p.isVaginalDelivery()) {
            cv.put("dd", p.getDeliveryDate().getTimeInMillis());
        }

        return cv;

    }

    /**
     * Sort mode 1 puts the earliest due date first and 2 the latest first. Any other value,
     * including the default 0, sorts by name.
     */
    private String getSortOrder() {

        String sortOrder = "name ASC";
        AppPreferences appPreferences = AppPreferences.getInstance(context);

        switch (appPreferences.getSortMode()) {
            case 2:
                sortOrder = "edd DESC";
                break;
            case 1:
                sortOrder = "edd ASC";
                break;
        }

        return sortOrder;

    }

    public int deleteAll() {
        return database.delete("patients", null, null);
    }

    public int deleteByUuid(UUID uuid) {
        String[] whereArgs = {uuid.toString()};
        return database.delete("patients", "uuid = ?", whereArgs);
    }

    /**
     * Returns the new row id, or -1 when the insert fails; the XML import reports -1 as an
     * existing patient.
     */
    public long insert(Patient p) {
        ContentValues cv = toContentValues(p);
        return database.insert("patients", null, cv);
    }

    /**
     * Substring match: "ann" becomes %ann% and matches any name containing ann. SQLite's LIKE
     * ignores case for ASCII letters by default.
     */
    public List<Patient> findByName(String name) {
        String whereClause = "name LIKE ?";
        String[] whereArgs = {"%" + name + "%"};
        return queryPatients(whereClause, whereArgs);
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has the patient's uuid.
     */
    public int update(Patient p) {

        ContentValues cv = toContentValues(p);
        String[] whereArgs = {p.getId().toString()};
        return database.update("patients", cv, "uuid = ?", whereArgs);

    }

    public List<Patient> findAll() {
        return queryPatients(null, null);
    }

}
