// Small working replacement for the Drive file list: the files a list request found.
package com.google.a.b.a.a;

import java.util.List;

public class b_2 {

    private final List<a_2> files;

    public b_2(List<a_2> files) {
        this.files = files;
    }

    public List<a_2> a() {
        return files;
    }
}
