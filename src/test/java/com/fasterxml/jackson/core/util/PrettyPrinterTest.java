/*
 * Checks DefaultPrettyPrinter end to end through a real generator, so separators, indents and
 * bracket spacing are compared as one exact string.
 */
package com.fasterxml.jackson.core.util;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import org.junit.Test;

import java.io.StringWriter;

public class PrettyPrinterTest {

    /** Prints {"a":[1,2],"b":{},"c":{"d":true}} and a second root value through a JSON writer. */
    @Test
    public void printsObjectsIndentedAndArraysOnOneLine() throws Exception {
        StringWriter out = new StringWriter();
        JsonGenerator g = new JsonFactory().createGenerator(out);
        g.setPrettyPrinter(new DefaultPrettyPrinter());
        g.writeStartObject();
        g.writeArrayFieldStart("a");
        g.writeNumber(1);
        g.writeNumber(2);
        g.writeEndArray();
        // Opening and closing with no fields gives "{ }", since no entry ever triggers a line
        // break.
        g.writeObjectFieldStart("b");
        g.writeEndObject();
        g.writeObjectFieldStart("c");
        g.writeBooleanField("d", true);
        g.writeEndObject();
        g.writeEndObject();
        // A second root value makes the generator call writeRootValueSeparator, which gives the
        // space before 3.
        g.writeNumber(3);
        // Closing flushes buffered output to the StringWriter before it is read.
        g.close();

        // The printer breaks lines with line.separator, which is "\n" on Linux.
        assertEquals("{\n"
                + "  \"a\" : [ 1, 2 ],\n"
                + "  \"b\" : { },\n"
                + "  \"c\" : {\n"
                + "    \"d\" : true\n"
                + "  }\n"
                + "} 3", out.toString());
    }
}
