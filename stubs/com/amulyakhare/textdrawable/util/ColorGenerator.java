// Small working replacement for the colour generator: a fixed palette in which a key always gets
// the same colour. With 8 colours "First", "Second" and "Third" get slots 0, 4 and 7.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {

    /**
     * Eight colours only, fewer than the library's MATERIAL palette.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[] {
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff7986cb,
            0xff4fc3f7, 0xff4db6ac, 0xffaed581, 0xffffb74d});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    /** The colour for a key. */
    public int getColor(Object key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
