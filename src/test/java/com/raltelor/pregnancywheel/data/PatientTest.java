/*
 * Checks Patient's date arithmetic and parceling using day(n), n days after a fixed start, under a
 * default zone that has a clock change; each test sets that zone on construction and puts the
 * saved one back afterwards. Dates are compared as epoch milliseconds, so an hour lost or gained
 * would fail.
 */
package com.raltelor.pregnancywheel.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatientTest {
    // Sydney's clocks go forward on 4 October 2020: day counts across it must not lose a day.
    private final TimeZone zone = TimeZone.getDefault();
    { TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney")); }

    /**
     * JUnit builds a new instance for each test; since the field is initialized before the block
     * that follows it in the source, it holds the zone from before the change.
     */
    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /**
     * Local midnight in the default zone; add(DATE) keeps midnight across the clock change, so two
     * results are not always a whole number of 24-hour spans apart.
     */
    private static Calendar day(int plus) {
        Calendar c = new GregorianCalendar(2020, 5, 1);
        c.add(Calendar.DATE, plus);
        return c;
    }

    private static void assertDay(int plus, Calendar c) {
        assertEquals(day(plus).getTimeInMillis(), c.getTimeInMillis());
    }

    @Test
    public void eachDateSetterPlacesAllDates() {
        // Offsets from the last period at day(0): conception 14, due date 280, first trimester end
        // 83, second trimester end 188.
        int[] offsets = {0, 14, 280, 83, 188};
        List<BiConsumer<Patient, Calendar>> setters = List.of(Patient::setLastPeriod,
                Patient::setConceptionDate, Patient::setDueDate, Patient::setFirstTrimesterEnd,
                Patient::setSecondTrimesterEnd);
        List<Function<Patient, Calendar>> getters = List.of(Patient::getLastPeriod,
                Patient::getConceptionDate, Patient::getDueDate, Patient::getFirstTrimesterEnd,
                Patient::getSecondTrimesterEnd);
        // Setting any one date must place all five, e.g. a due date at day(280) puts the last
        // period at day(0).
        for (int s = 0; s < 5; s++) {
            Patient p = new Patient();
            setters.get(s).accept(p, day(offsets[s]));
            for (int g = 0; g < 5; g++) assertDay(offsets[g], getters.get(g).apply(p));
        }
    }

    @Test
    public void ultrasoundAgeSetsLastPeriod() {
        Patient p = new Patient();
        p.setLastPeriod(day(0));
        // An ultrasound date alone leaves the last period where it was.
        p.setUltrasoundDate(day(100));
        assertDay(0, p.getLastPeriod());
        // Age 70 at an ultrasound on day(100) puts the last period at day(100 - 70) = day(30) and
        // the due date 280 days later, at day(310).
        p.setGestationalAge(70);
        assertDay(30, p.getLastPeriod());
        assertDay(310, p.getDueDate());
    }

    @Test
    public void gestationDaysAndTrimesters() {
        Patient p = new Patient();
        p.setLastPeriod(day(0));
        // Pairs on each boundary: 83 and 84 split first from second, 188 and 189 second from
        // third, 294 and 295 third from post dates; -1 is before the last period.
        int[] days = {-1, 83, 84, 188, 189, 294, 295};
        String[] trimesters = {"Error: Recheck the dates", "First", "Second", "Second", "Third",
                "Third", "Post Dates"};
        for (int i = 0; i < days.length; i++) {
            p.setCurrentDate(day(days[i]));
            assertEquals(days[i], p.getGestationDays());
            assertEquals(trimesters[i], p.getTrimester());
        }
        // Moving the current date must leave the last period and the due date alone.
        assertDay(0, p.getLastPeriod());
        assertDay(280, p.getDueDate());

        p = new Patient();
        p.setGestationDays(50);
        // Cloned so that subtracting days does not alter the object the getter returned.
        Calendar lmp = (Calendar) p.getCurrentDate().clone();
        lmp.add(Calendar.DATE, -50);
        assertEquals(lmp.getTimeInMillis(), p.getLastPeriod().getTimeInMillis());
    }

    @Test
    public void parcelRoundTrip() {
        // A zone where it is now 15:00 or later, so a current date that keeps its time rounds up a day.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // e.g. at 09 UTC the offset is (15 - 9 + 24) % 24 = 6, so local time is 15:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (15 - utcHour + 24) % 24));
        Patient us = new Patient();
        us.setName("Ann");
        us.setGestationalAge(70);
        us.setUltrasoundDate(day(100));
        us.setVaginalDelivery(true);
        us.setDeliveryDate(day(290));
        Patient lmp = new Patient();
        lmp.setLastPeriod(day(0));
        Patient usNoAge = new Patient();
        usNoAge.setUltrasoundDate(day(100));
        for (Patient p : List.of(us, lmp, usNoAge)) {
            Parcel parcel = Parcel.obtain();
            p.writeToParcel(parcel, 0);
            // Writing leaves the position at the end, so it is rewound before reading.
            parcel.setDataPosition(0);
            Patient q = Patient.CREATOR.createFromParcel(parcel);
            assertEquals(p.getId(), q.getId());
            assertEquals(p.getName(), q.getName());
            // Calendar equals also compares time zone and settings, not only the instant.
            assertEquals(p.getLastPeriod(), q.getLastPeriod());
            assertEquals(p.getDueDate(), q.getDueDate());
            assertEquals(p.getGestationDays(), q.getGestationDays());
            assertEquals(p.isUltrasound(), q.isUltrasound());
            assertEquals(p.getGestationalAge(), q.getGestationalAge());
            assertEquals(p.isVaginalDelivery(), q.isVaginalDelivery());
            assertEquals(p.getDeliveryDate(), q.getDeliveryDate());
        }
    }
}
