package com.c.a.a.e;

import com.c.a.a.b.k;
import com.c.a.a.d_2;
import com.c.a.a.l;
import com.c.a.a.m;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The nesting level f changes only through an indenter whose a() returns false. With the default
 * single-space array indenter, arrays never change the level; only objects deepen it.
 */
public class c implements l, Serializable {
    public static final k a = new k(" ");
    /**
     * Object that handles indentation of array entries
     */
    protected b_2 b = a_2.a;
    /**
     * Object that handles indentation of object entries
     */
    protected b_2 c_3 = c_2.a;
    /**
     * Flag that indicates whether separators should be surrounded by
     * spaces or not.
     */
    protected boolean e = true;
    /**
     * Separator written between root-level values; null writes none
     */
    protected final m d;
    /**
     * Current indentation level
     */
    protected transient int f = 0;


    public c() {
        this(a);
    }

    /**
     * A null separator makes a(d_2) write nothing between root-level values.
     */
    public c(m separator) {
        this.d = separator;
    }

    @Override
    public void a(d_2 generator) {
        if (this.d != null) {
            generator.b(this.d);
        }
    }

    @Override
    public void a(d_2 generator, int entryCount) {
        // The level drops before the closing indent is written, so the brace lines up with the
        // line that opened the object.
        if (!this.c_3.a()) {
            this.f -= 1;
        }
        if (entryCount > 0) {
            this.c_3.a(generator, this.f);
            generator.a('}');
            return;
        }
        // An object with no entries closes as "{ }", with no line break or indent.
        generator.a(' ');
        generator.a('}');
    }

    @Override
    public void b(d_2 generator) {
        generator.a('{');
        if (!this.c_3.a()) {
            this.f += 1;
        }
    }

    @Override
    public void b(d_2 generator, int entryCount) {
        if (!this.b.a()) {
            this.f -= 1;
        }
        if (entryCount > 0) {
            this.b.a(generator, this.f);
            generator.a(']');
            return;
        }
        generator.a(' ');
        generator.a(']');
    }

    @Override
    public void c(d_2 generator) {
        generator.a(',');
        this.c_3.a(generator, this.f);
    }

    @Override
    public void d(d_2 generator) {
        if (this.e) {
            generator.c(" : ");
            return;
        }
        generator.a(':');
    }

    @Override
    public void e(d_2 generator) {
        // Arrays raise the level before '[' and objects raise it after '{'. Either order gives the
        // same output, since the bracket does not use the level.
        if (!this.b.a()) {
            this.f += 1;
        }
        generator.a('[');
    }

    @Override
    public void f(d_2 generator) {
        generator.a(',');
        this.b.a(generator, this.f);
    }

    @Override
    public void g(d_2 generator) {
        this.b.a(generator, this.f);
    }

    @Override
    public void h(d_2 generator) {
        this.c_3.a(generator, this.f);
    }

    public interface b_2 {
        public void a(d_2 generator, int level);

        public boolean a();
    }

    public static class c_2 implements c.b_2, Serializable {
        static final char[] c;
        static final String b;
        public static c_2 a = new c_2();

        static {
            // Reading a system property can throw a SecurityException. Any failure, or a null
            // result, falls back to "\n".
            String separator = null;
            try {
                separator = System.getProperty("line.separator");
            } catch (Throwable ignored) {
            }
            b = separator == null ? "\n" : separator;
            c = new char[64];
            Arrays.fill(c, ' ');
        }

        @Override
        public void a(d_2 generator, int level) {
            generator.c(b);
            int remaining;
            // Level 0 or below writes only the line break. Indent is two spaces per level, sent in
            // chunks of at most 64: level 40 gives 80 spaces, as one chunk of 64 then 16.
            if (level > 0) {
                // two spaces per level
                level += level;

                remaining = level;
                for (; remaining > 64; remaining -= c.length) {
                    generator.a(c, 0, 64);
                }
                generator.a(c, 0, remaining);

            }
        }

        @Override
        public boolean a() {
            return false;
        }
    }

    public static class a_2 implements c.b_2, Serializable {
        public static a_2 a = new a_2();

        @Override
        public void a(d_2 generator, int level) {
            generator.a(' ');
        }

        @Override
        public boolean a() {
            return true;
        }
    }
}
