// Small working replacement for the Drive file metadata: id, name, parents and a flag.
package com.google.a.b.a.a;

import java.util.List;

public class a_2 {

    private String id;
    private String name;
    private List<String> parents;
    private boolean flag;

    public a_2() {
    }

    public a_2(String id, String name, List<String> parents) {
        this.id = id;
        this.name = name;
        this.parents = parents;
    }

    /** The file's id, given by the service on create. */
    public String a() {
        return id;
    }

    /** Sets the name. */
    public a_2 a(String name) {
        this.name = name;
        return this;
    }

    /** Sets the parent folders. */
    public a_2 a(List<String> parents) {
        this.parents = parents;
        return this;
    }

    /** Sets a flag the local service only keeps. */
    public a_2 a(boolean flag) {
        this.flag = flag;
        return this;
    }

    public String getName() {
        return name;
    }

    public List<String> getParents() {
        return parents;
    }
}
