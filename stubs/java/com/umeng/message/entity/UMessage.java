/*
 * Stand-in for the Umeng push SDK's com.umeng.message.entity.UMessage (not served by any
 * registry): a push message, holding the raw JSON it was made from.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;

    /**
     * Parses no fields here, unlike the SDK's, which reads title, text and extras from the JSON.
     */
    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
