/*
 * Converts objects to and from JSON with a fresh Gson per call, returning an empty string or null
 * instead of throwing.
 */
package com.cmcm.cmgame.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonUtils {
    /**
     * All methods are static synchronized, so conversions on different threads run one at a time
     * on the class lock.
     */
    public static synchronized String toJson2(Object object) {
        String result = "";
        if (object == null) {
            return result;
        }
        try {
            return new Gson().toJson(object);
        } catch (Exception e) {
            return result;
        }
    }

    public static synchronized Object fromJson2(TypeToken<?> token, String jsonData) {
        return fromJson(token.getType(), jsonData);
    }

    private static synchronized Object fromJson(Type type, String jsonData) {
        Object result = null;
        try {
            // Null, empty or whitespace-only input, such as "  ", returns null without calling
            // Gson.
            if (!(jsonData == null || "".equals(jsonData.trim()))) {
                result = new Gson().fromJson(jsonData, type);
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
