// Small working replacement for a fixed piece of JSON text, the default root value separator.
package com.c.a.a.b;

import com.c.a.a.m;

import java.io.Serializable;

public class k implements m, Serializable {

    private final String text;

    public k(String text) {
        this.text = text;
    }

    @Override
    public String a() {
        return text;
    }
}
