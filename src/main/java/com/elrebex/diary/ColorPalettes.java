/*
 * Holds the app's color choices as static tables: several palettes of "#rrggbb" strings grouped by
 * hue family, and a set of private colors already parsed into ints. Every value is computed once,
 * when the class is first loaded. The palette strings stay text here and are only checked where a
 * caller parses them, while the int constants are parsed during class initialization.
 */
package com.elrebex.diary;

import android.graphics.Color;

import com.elrebex.m_common.util.DensityUtil;

public class ColorPalettes {
    /**
     * 15 dp converted to pixels through DensityUtil at class load; the value doesn't follow later
     * density changes.
     */
    public static final int DP_15 = DensityUtil.dpToPx(15.0F);

    //主要颜色
    public static final String[] PALETTE_PRIMARY = {
            //色彩
            "#000000", "#464646", "#8c8c8c", "#c8c8c8", "#ffffff", "#964646",
            "#e10000", "#d5b603", "#316f48", "#004e9e", "#5e5c42", "#613d11",
            "#712a7a", "#a9009e", "#fa9204",

            "#cf673e", "#ff585f", "#e1c62e", "#5caa79", "#0074ed", "#4c7287",

            "#740f0f", "#50477b", "#e100d3",

            "#ffbe52", "#db7e5a", "#ff9196", "#fded00", "#36efe0", "#49cffb"};

    //辅助颜色
    public final static String[] PALETTE_SECONDARY = {
            //底色
            "#000000", "#464646", "#8c8c8c", "#c8c8c8", "#ffffff",
            //粉色系
            "#e10000", "#ff585f", "#ff9196", "#cf673e", "#db7e5a", "#fa9204",
            //黄色系
            "#ffbe52", "#d5b603", "#e1c62e", "#fded00",
            //蓝色系
            "#36efe0", "#49cffb", "#0074ed", "#004e9e",
            //绿色系
            "#5caa79", "#316f48",
            //紫色系
            "#e100d3", "#a9009e",
            //棕色系
            "#964646", "#4c7287", "#5e5c42", "#613d11", "#8c4a48", "#712a7a", "#50477b"};

    //三级颜色选择
    public final static String[] PALETTE_TERTIARY = {
            //底色+棕色系+紫色系
            "#000000", "#5e5c42", "#4c7287", "#464646", "#613d11", "#740f0f",
            "#8c8c8c", "#712a7a", "#50477b", "#c8c8c8", "#a9009e", "#e100d3", "#ffffff",

            //棕色系 + 粉色系
            "#fa9204", "#ffbe52", "#964646", "#cf673e", "#db7e5a", "#e10000", "#ff585f", "#ff9196",

            //黄色系
            "#d5b603", "#e1c62e", "#fded00",

            //绿色系
            "#316f48", "#5caa79",

            //蓝色系
            "#36efe0", "#004e9e", "#0074ed", "#49cffb"};

    //浅色
    public static final String[] PALETTE_PASTEL_LIGHT = {
            "#ffffff", //white
            "#e6e6e6", //gray
            "#e0eaf5", "#f7de8e", "#fcd7a0", "#fff1ce",
            "#f5d4d3", "#fbd1e5", "#ffe6ec", //orange/pink
            "#f58971", "#f5b491", "#ffbdbf", //red/pink
            "#e7e5e5", "#d5e5db", "#daf4c8", //Green-Gray
            "#829093", "#9eb3a2", "#e5dfce",
            "#8fd3ea", "#afd8fc", "#dbf4fe", //blue
            "#876a9c", "#b7b2d1", "#c9c9d6", //purple
            "#444373", "#5982c7", "#8ba5d6", //dark-blue
            "#191e3a", "#ab4f61", "#b58370"};

    /**
     * Mid-tone pastel set. Several of these strings also appear in PALETTE_PASTEL_FULL, and the
     * two arrays are separate, so editing one list doesn't change the other.
     */
    public static final String[] PALETTE_PASTEL_MID = {
            "#c4d9d1",
            "#cafae7", "#e5ece5", "#5c907f", "#7c9c8d", "#ace1bc", //Cyan/green
            "#424b3d", "#4e6e6d", "#7f9b73", //dark-green
            "#7e7f93", "#85797d", "#b7a9a8", //middle-gray
            "#ff8fb9", "#eeb2cc", "#e3a6ae", //red/pink
            "#b866a9", "#dd94d0", "#e2d1fe", //purple/pink
            "#d9d0c9", "#e0dde4", "#e8e1f1", //coffee-gray
            "#c3924a", "#e0be76", "#f8f6ea", //light-yellow
            "#c2b36e", "#f1e3da", "#cfd4ce"};//yellow/green

    //全色系
    public static final String[] PALETTE_PASTEL_FULL = {
            "#c4d9d1", "#cafae7", "#e5ece5",    //frost
            "#5c907f", "#7c9c8d", "#ace1bc",    //cyan
            "#424b3d", "#4e6e6d", "#7f9b73",    //dark-green

            "#f37d67", "#da8870", "#faa98b",    //Dark-orange
            "#ffcda3", "#ffdacd", "#fec8ce",    //orange/pink
            "#dfa69d", "#f9bdb2", "#eaccc5",

            "#e0aadc", "#ff8fb9",            //pink-red
            "#e2d1fe", "#eeb2cc", "#ffdff1",

            "#e8e1f1", "#b866a9", "#dd94d0",    //purple
            "#b7b2d0", "#7a4a90", "#b48370",

            "#9d7fa5", "#e0be76", "#fef5b7",
            "#fff4d8", "#f1c793", "#f1e3da",

            "#f8f6ea", "#b69b81", "#d3cabb",    //coffee-gray
            "#e1ccbb", "#c3924a", "#c2b36e",

            "#b6c4b3", "#7e7f93", "#cfd4ce",    //yellow/green
            "#dae0ee", "#8bcdef", "#bee1f4",

            "#ade7f3", "#8ba5d6", "#c0d1fd",    //light-blue
            "#e1eaf5", "#728bb3", "#b7cbe4",

            "#d1e2e8", "#d9d0c9", "#e0dde4",
            "#ebdcc9", "#0f3143", "#85797d",

            "#b7a9a8"};

    /**
     * 扩张的颜色
     */
    public static final String[] PALETTE_HEX_EXTRA = {
            //灰色系
            "#333333", "#808080",
            //棕色系
            "#8c4a48",
            //橙色系
            "#ce2b1e", "#ff8a00",
            //绿色系
            "#36a845",
            //蓝色系
            "#1464f9",
            //紫色系
            "#b04ebb"
    };

    /**
     * Color.parseColor turns each six-digit string into an opaque ARGB int, e.g. "#fe0000" becomes
     * 0xFFFE0000. The value comes from the string, not the constant's name: RGB_FF0000 and
     * RGB_FF4200 parse #fe0000 and #fe4200. A malformed literal here throws
     * IllegalArgumentException during class initialization, and that leaves the whole class
     * unusable, palettes included.
     */
    private static final int RGB_FF0000 = Color.parseColor("#fe0000");//red
    private static final int RGB_FF4200 = Color.parseColor("#fe4200");//orange
    private static final int RGB_FF7900 = Color.parseColor("#ff7900");//orange
    private static final int RGB_EEBC0F = Color.parseColor("#eebc0f");//yellow
    private static final int RGB_EEDC0F = Color.parseColor("#eedc0f");//yellow
    private static final int RGB_ABF310 = Color.parseColor("#abf310");//green
    private static final int RGB_00FF01 = Color.parseColor("#00ff01");//green
    private static final int RGB_5AC155 = Color.parseColor("#5ac155");//cyan
    private static final int RGB_55C19A = Color.parseColor("#55c19a");//cyan
    private static final int RGB_1BE8DC = Color.parseColor("#1be8dc");//cyan
    private static final int RGB_00C6FF = Color.parseColor("#00c6ff");//cyan
    private static final int RGB_0179FE = Color.parseColor("#0179fe");//blue
    private static final int RGB_2451B6 = Color.parseColor("#2451b6");//blue
    private static final int RGB_5436D6 = Color.parseColor("#5436d6");//purple
    private static final int RGB_9600FF = Color.parseColor("#9600ff");//purple
    private static final int RGB_DD00FF = Color.parseColor("#dd00ff");//red/pink
    private static final int RGB_FF00EA = Color.parseColor("#ff00ea");//red/pink
    private static final int RGB_F0389E = Color.parseColor("#f0389e");//red/pink
    private static final int RGB_F32C72 = Color.parseColor("#f32c72");//red/pink
    /**
     * Two constants are labeled red, and they stay distinct: this one is 0xFFE01330 and RGB_FF0000
     * is 0xFFFE0000.
     */
    private static final int RGB_E01330 = Color.parseColor("#e01330");//red
    private static final int RGB_964646 = Color.parseColor("#964646");//brown
    private static final int RGB_50477B = Color.parseColor("#50477b");
    private static final int RGB_4C7287 = Color.parseColor("#4c7287");
    private static final int RGB_476850 = Color.parseColor("#476850");
    private static final int RGB_5E5C42 = Color.parseColor("#5e5c42");//brown
    /**
     * Black parses to 0xFF000000, which is opaque, unlike Color.TRANSPARENT, which is 0.
     */
    private static final int RGB_000000 = Color.parseColor("#000000");//black
    private static final int RGB_464646 = Color.parseColor("#464646");//gray
    private static final int RGB_8C8C8C = Color.parseColor("#8c8c8c");//gray
    private static final int RGB_C8C8C8 = Color.parseColor("#c8c8c8");//gray
    /**
     * White is 0xFFFFFFFF, which as a signed int equals -1, so a check for -1 elsewhere would
     * match it.
     */
    private static final int RGB_FFFFFF = Color.parseColor("#ffffff");//white
}
