// Small working replacement for the pretty printer interface: the calls a JSON writer makes.
package com.c.a.a;

public interface l {
    /** Between root values. */
    void a(d_2 generator);

    /** Ends an object of entryCount entries. */
    void a(d_2 generator, int entryCount);

    /** Starts an object. */
    void b(d_2 generator);

    /** Ends an array of entryCount values. */
    void b(d_2 generator, int entryCount);

    /** Between object entries. */
    void c(d_2 generator);

    /** Between a field name and its value. */
    void d(d_2 generator);

    /** Starts an array. */
    void e(d_2 generator);

    /** Between array values. */
    void f(d_2 generator);

    /** Before the first array value. */
    void g(d_2 generator);

    /** Before the first object entry. */
    void h(d_2 generator);
}
