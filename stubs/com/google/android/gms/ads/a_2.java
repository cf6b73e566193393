// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): an ad error with its code,
// message and domain; e() gives it as JSON.
package com.google.android.gms.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private final int code;
    private final String message;
    private final String domain;

    public a_2(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public JSONObject e() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Code", code);
        json.put("Message", message);
        json.put("Domain", domain);
        return json;
    }
}
