// Stand-in for the Drive client's transport factory: the local Drive replacement needs no network.
package com.google.a.a.a.a.a;

import com.google.a.a.c.v;

public class a_2 {

    private a_2() {
    }

    public static v a() {
        return new v();
    }
}
