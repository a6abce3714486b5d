/*
 * Holds an attribute id array that a row view uses when reading its styled attributes, so each
 * attribute's position is fixed by the order here.
 */
package com.raltelor.pregnancywheel;

/**
 * Resource ids that views read by index rather than through R.styleable.
 */
public final class AppResourceIds {

    public static final class Styleable {
        /**
         * RowOptions attributes, in the index order RowView reads: label, value, value weight, label
         * weight.
         */
        public static final int[] RowOptions = {
                R.attr.label, R.attr.value, R.attr.valueWeight, R.attr.labelWeight
        };
    }
}
