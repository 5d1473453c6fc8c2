/*
 * Stroke kinds, each with the string key that material types are matched against. getMode maps a
 * key back and falls back to COLOR when nothing matches.
 */
package com.elrebex.diary.ui.paint;

public enum PaintType {
    COLOR("color"),
    PATTERN("pattern"),
    TAPE("tape"),
    LINE("line");

    public String value;

    private PaintType(String value) {
        this.value = value;
    }

    public static PaintType getMode(String value) {
        for (PaintType paintType : PaintType.values()) {
            if (paintType.value.equals(value)) {
                return paintType;
            }
        }
        return COLOR;
    }
}
