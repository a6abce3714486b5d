// Stand-in for the Drive client's JSON factory: the local Drive replacement parses no JSON.
package com.google.a.a.d.a;

public class a_2 {

    private a_2() {
    }

    public static a_2 a() {
        return new a_2();
    }
}
