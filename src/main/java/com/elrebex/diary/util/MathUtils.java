/*
 * Static helpers that format counts and numbers and measure the angle and distance between two
 * points.
 */
package com.elrebex.diary.util;

import android.graphics.PointF;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtils {
    // 格式化数量 达到1w的显示**w+
    public static String formatCount(int count) {
        // Example: 9999 stays "9999", while 23456 / 10000 = 2 by integer division, giving "2w+".
        return count < 10000 ? String.valueOf(count) : String.format("%sw+", String.valueOf(count / 10000));
    }

    public static String formatFloatPlain(float f) {
        // Floors first, so 3.7f becomes "3.0" and then "3": stripTrailingZeros drops the fraction
        // and toPlainString avoids exponent notation.
        return new BigDecimal(String.valueOf(Math.floor(f))).stripTrailingZeros().toPlainString();
    }

    public static double angleBetweenPoints(float ax, float ay, float bx, float by) {
        if (ax == bx && ay == by) {
            return 0;
        }
        // The factor converts radians to degrees, giving a value between -180 and 180. For
        // example, (0,0) to (0,1) yields 90.
        return Math.atan2(by - ay, bx - ax) * 57.29577951308232;
    }

    public static double angleBetweenPoints(PointF a, PointF b) {
        return angleBetweenPoints(a.x, a.y, b.x, b.y);
    }

    public static double distanceBetweenPoints(float ax, float ay, float bx, float by) {
        if (ax == bx && ay == by) {
            return 0;
        }
        float dx = bx - ax;
        float dy = by - ay;
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    public static String formatTwoDecimals(float digit) {
        return new DecimalFormat("0.00").format(digit);
    }
}
