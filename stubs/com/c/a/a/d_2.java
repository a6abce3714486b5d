// Small working replacement for the JSON generator the pretty printer writes to: it collects
// what is written; toString() returns it.
package com.c.a.a;

public class d_2 {

    private final StringBuilder out = new StringBuilder();

    public void a(char c) {
        out.append(c);
    }

    public void a(char[] chars, int offset, int length) {
        out.append(chars, offset, length);
    }

    /** Writes the text of m. */
    public void b(m text) {
        out.append(text.a());
    }

    public void c(String text) {
        out.append(text);
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
