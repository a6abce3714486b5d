/*
 * Writes the whitespace and punctuation of formatted JSON as raw text, one callback for each event
 * the generator reports: the start and end of objects and arrays, separators between entries, and
 * separators between root values. Two Indenter objects choose the whitespace: a line break plus
 * two spaces per level for objects, and a single space for arrays. The only changing state is the
 * nesting counter, which every callback shares, so each start call must be matched by its end call
 * for later indents to come out right. Being transient, the counter is not serialized.
 */
package com.fasterxml.jackson.core.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.SerializedString;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

/**
 * The nesting level _nesting changes only through an indenter whose isInline() returns false.
 * With the default single-space array indenter, arrays never change the level; only objects
 * deepen it.
 */
public class DefaultPrettyPrinter implements PrettyPrinter, Serializable {
    /**
     * The root separator the no-argument constructor uses, so consecutive root values come out as
     * {...} 3.
     */
    public static final SerializedString DEFAULT_ROOT_VALUE_SEPARATOR = new SerializedString(" ");
    /**
     * Object that handles indentation of array entries
     */
    protected Indenter _arrayIndenter = FixedSpaceIndenter.instance;
    /**
     * Object that handles indentation of object entries
     */
    protected Indenter _objectIndenter = Lf2SpacesIndenter.instance;
    /**
     * Flag that indicates whether separators should be surrounded by
     * spaces or not.
     */
    protected boolean _spacesInObjectEntries = true;
    /**
     * Separator written between root-level values; null writes none
     */
    protected final SerializableString _rootSeparator;
    /**
     * Current indentation level
     */
    protected transient int _nesting = 0;


    public DefaultPrettyPrinter() {
        this(DEFAULT_ROOT_VALUE_SEPARATOR);
    }

    /**
     * A null separator makes writeRootValueSeparator write nothing between root-level values.
     */
    public DefaultPrettyPrinter(SerializableString separator) {
        this._rootSeparator = separator;
    }

    @Override
    public void writeRootValueSeparator(JsonGenerator generator) throws IOException {
        if (this._rootSeparator != null) {
            generator.writeRaw(this._rootSeparator);
        }
    }

    /**
     * The level drops even when entryCount is 0, which matches the unconditional rise in
     * writeStartObject even though no indent was written.
     */
    @Override
    public void writeEndObject(JsonGenerator generator, int entryCount) throws IOException {
        // The level drops before the closing indent is written, so the brace lines up with the
        // line that opened the object.
        if (!this._objectIndenter.isInline()) {
            this._nesting -= 1;
        }
        if (entryCount > 0) {
            this._objectIndenter.writeIndentation(generator, this._nesting);
            generator.writeRaw('}');
            return;
        }
        // An object with no entries closes as "{ }", with no line break or indent.
        generator.writeRaw(' ');
        generator.writeRaw('}');
    }

    /**
     * Only the brace is written here; the break before the first entry comes from
     * beforeObjectEntries, at the level raised here.
     */
    @Override
    public void writeStartObject(JsonGenerator generator) throws IOException {
        generator.writeRaw('{');
        if (!this._objectIndenter.isInline()) {
            this._nesting += 1;
        }
    }

    /**
     * Mirrors writeEndObject: with the inline default indenter the level is untouched, and a
     * non-empty array closes after one space, as in [ 1, 2 ].
     */
    @Override
    public void writeEndArray(JsonGenerator generator, int entryCount) throws IOException {
        // Putting Lf2SpacesIndenter in _arrayIndenter would take this branch and put each array
        // item on its own indented line.
        if (!this._arrayIndenter.isInline()) {
            this._nesting -= 1;
        }
        if (entryCount > 0) {
            this._arrayIndenter.writeIndentation(generator, this._nesting);
            generator.writeRaw(']');
            return;
        }
        generator.writeRaw(' ');
        generator.writeRaw(']');
    }

    /**
     * The comma stays at the end of the previous entry; the indenter then starts the next entry on
     * a fresh line at the current level.
     */
    @Override
    public void writeObjectEntrySeparator(JsonGenerator generator) throws IOException {
        generator.writeRaw(',');
        this._objectIndenter.writeIndentation(generator, this._nesting);
    }

    @Override
    public void writeObjectFieldValueSeparator(JsonGenerator generator) throws IOException {
        // On gives "a" : 1; off gives "a":1.
        if (this._spacesInObjectEntries) {
            generator.writeRaw(" : ");
            return;
        }
        generator.writeRaw(':');
    }

    @Override
    public void writeStartArray(JsonGenerator generator) throws IOException {
        // Arrays raise the level before '[' and objects raise it after '{'. Either order gives the
        // same output, since the bracket does not use the level.
        if (!this._arrayIndenter.isInline()) {
            this._nesting += 1;
        }
        generator.writeRaw('[');
    }

    @Override
    public void writeArrayValueSeparator(JsonGenerator generator) throws IOException {
        generator.writeRaw(',');
        this._arrayIndenter.writeIndentation(generator, this._nesting);
    }

    @Override
    public void beforeArrayValues(JsonGenerator generator) throws IOException {
        this._arrayIndenter.writeIndentation(generator, this._nesting);
    }

    /**
     * After writeStartObject has raised the level to 1, this writes a line break and two spaces
     * before the first field.
     */
    @Override
    public void beforeObjectEntries(JsonGenerator generator) throws IOException {
        this._objectIndenter.writeIndentation(generator, this._nesting);
    }

    /**
     * isInline tells the printer whether brackets using this indenter change _nesting; the level
     * is passed either way, and an indenter may ignore it.
     */
    public interface Indenter {
        public void writeIndentation(JsonGenerator generator, int level) throws IOException;

        public boolean isInline();
    }

    public static class Lf2SpacesIndenter implements Indenter, Serializable {
        static final char[] SPACES;
        static final String SYSTEM_LINE_SEPARATOR;
        /**
         * Has no instance fields, so one shared instance serves every printer.
         */
        public static Lf2SpacesIndenter instance = new Lf2SpacesIndenter();

        static {
            // Reading a system property can throw a SecurityException. Any failure, or a null
            // result, falls back to "\n".
            String separator = null;
            try {
                separator = System.getProperty("line.separator");
            } catch (Throwable ignored) {
            }
            SYSTEM_LINE_SEPARATOR = separator == null ? "\n" : separator;
            SPACES = new char[64];
            Arrays.fill(SPACES, ' ');
        }

        @Override
        public void writeIndentation(JsonGenerator generator, int level) throws IOException {
            generator.writeRaw(SYSTEM_LINE_SEPARATOR);
            int remaining;
            // Level 0 or below writes only the line break. Indent is two spaces per level, sent in
            // chunks of at most 64: level 40 gives 80 spaces, as one chunk of 64 then 16.
            if (level > 0) {
                // two spaces per level
                level += level;

                remaining = level;
                // The test is strict, so a remainder of exactly 64 goes to the final write: level
                // 32 gives 64 spaces in one call, and level 64 gives 128 as two calls of 64.
                for (; remaining > SPACES.length; remaining -= SPACES.length) {
                    generator.writeRaw(SPACES, 0, SPACES.length);
                }
                generator.writeRaw(SPACES, 0, remaining);

            }
        }

        @Override
        public boolean isInline() {
            return false;
        }
    }

    public static class FixedSpaceIndenter implements Indenter, Serializable {
        public static FixedSpaceIndenter instance = new FixedSpaceIndenter();

        /**
         * Ignores the level and writes one space, so arrays stay on one line whatever their depth.
         */
        @Override
        public void writeIndentation(JsonGenerator generator, int level) throws IOException {
            generator.writeRaw(' ');
        }

        @Override
        public boolean isInline() {
            return true;
        }
    }
}
