/*
 * Wraps a query cursor on the patients table and turns its current row into a Patient. Callers
 * move the cursor; readPatient only reads the row it is on.
 */
package com.raltelor.pregnancywheel.storage;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.raltelor.pregnancywheel.data.Patient;

import java.util.Calendar;
import java.util.UUID;

public class PatientCursor extends CursorWrapper {

    public PatientCursor(Cursor c) {
        super(c);
    }

    private Calendar toCalendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing from the query. The date column becomes
     * the ultrasound date when us is 1 and the last period otherwise. dd is applied only when vd
     * is 1, so an empty dd column is never turned into a delivery date.
     */
    public Patient readPatient() {

        String uuidString = getString(getColumnIndexOrThrow("uuid"));
        String name = getString(getColumnIndexOrThrow("name"));
        boolean isUltrasound = getInt(getColumnIndexOrThrow("us")) == 1;
        int gestationalAge = getInt(getColumnIndexOrThrow("ga"));
        long milliseconds = getLong(getColumnIndexOrThrow("date"));
        long deliveryMilliseconds = getLong(getColumnIndexOrThrow("dd"));
        boolean isVaginalDelivery = getInt(getColumnIndexOrThrow("vd")) == 1;

        Patient p = new Patient(UUID.fromString(uuidString));
        p.setName(name);
        p.setGestationalAge(gestationalAge);

        if (isUltrasound) {
            p.setUltrasoundDate(toCalendar(milliseconds));
        } else {
            p.setLastPeriod(toCalendar(milliseconds));
        }

        if (isVaginalDelivery) {
            p.setDeliveryDate(toCalendar(deliveryMilliseconds));
            p.setVaginalDelivery(isVaginalDelivery);
        }

        return p;

    }

}
