/*
 * Sets to null, by reflection, the private static instance fields of AppPreferences and
 * PatientStore and the rating library's singleton field.
 */
package com.raltelor.pregnancywheel;

import com.raltelor.pregnancywheel.storage.AppPreferences;
import com.raltelor.pregnancywheel.storage.PatientStore;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application, but the app's singletons are static: each test
 * drops them first, so that they open this test's preferences and database.
 */
public final class Singletons {

    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{AppPreferences.class, PatientStore.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The rating library keeps its instance in a field named singleton, so it is cleared on
        // its own.
        Field rate = hotchemi.android.rate.AppRate.class.getDeclaredField("singleton");
        rate.setAccessible(true);
        rate.set(null, null);
    }
}
