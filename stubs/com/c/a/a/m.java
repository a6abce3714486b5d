// Small working replacement for the JSON text written between root values.
package com.c.a.a;

public interface m {
    /** The text. */
    String a();
}
