/*
 * Returns random ints with an exclusive upper bound, falling back to 0 for invalid bounds instead
 * of throwing.
 */
package com.cmcm.cmgame.core;

import java.util.Random;

public class RandomUtils {
    public static int nextRandom(int range) {
        if (range < 1) {
            return 0;
        }
        return nextRandomInRange(0, range);
    }

    public static int nextRandomInRange(int lower, int upper) {
        if (lower < 0 || lower > upper) {
            return 0;
        }
        if (lower == upper) {
            return lower;
        }
        // A new Random is made on each call; for (3, 7) this is nextInt(4) + 3, giving 3 to 6.
        return new Random().nextInt(upper - lower) + lower;
    }
}
