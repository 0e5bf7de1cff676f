package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for Facebook's SDK GraphResponse: the parsed JSON body, or null where the request
 * failed.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
