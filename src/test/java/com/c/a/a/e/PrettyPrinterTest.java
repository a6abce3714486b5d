package com.c.a.a.e;

import static org.junit.Assert.assertEquals;

import com.c.a.a.d_2;

import org.junit.Test;

public class PrettyPrinterTest {

    /** Prints {"a":[1,2],"b":{},"c":{"d":true}} with the calls a JSON writer makes. */
    @Test
    public void printsObjectsIndentedAndArraysOnOneLine() {
        c printer = new c();
        d_2 g = new d_2();
        printer.b(g);
        printer.h(g);
        g.c("\"a\"");
        printer.d(g);
        printer.e(g);
        printer.g(g);
        g.c("1");
        printer.f(g);
        g.c("2");
        printer.b(g, 2);
        printer.c(g);
        g.c("\"b\"");
        printer.d(g);
        printer.b(g);
        printer.a(g, 0);
        printer.c(g);
        g.c("\"c\"");
        printer.d(g);
        printer.b(g);
        printer.h(g);
        g.c("\"d\"");
        printer.d(g);
        g.c("true");
        printer.a(g, 1);
        printer.a(g, 3);
        printer.a(g);

        // c breaks lines with line.separator, which is "\n" on Linux.
        assertEquals("{\n"
                + "  \"a\" : [ 1, 2 ],\n"
                + "  \"b\" : { },\n"
                + "  \"c\" : {\n"
                + "    \"d\" : true\n"
                + "  }\n"
                + "} ", g.toString());
    }
}
