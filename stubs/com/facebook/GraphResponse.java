// Stand-in for the Facebook SDK's GraphResponse (the real SDK cannot be had here): the JSON answer of the in-memory Graph, or null and an error message.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final String error;

    /**
     * The error shows only in toString; the SDK's class exposes it through getError().
     */
    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    // The answer, or null when the request failed.
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        if (error != null) {
            return "{GraphResponse error=" + error + "}";
        }
        return "{GraphResponse " + jsonObject + "}";
    }
}
