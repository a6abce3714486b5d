// Small working replacement for the Drive client's upload content: text of a media type.
package com.google.a.a.c;

import java.nio.charset.StandardCharsets;

public class d {

    private final byte[] bytes;

    private d(byte[] bytes) {
        this.bytes = bytes;
    }

    public static d a(String type, String text) {
        return new d(text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
