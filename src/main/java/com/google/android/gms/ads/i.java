/*
 * Wraps an xp ad response and renders it as JSON with adapter, latency, credentials and error
 * description. The factory a returns null for null input. The constructor converts the response's
 * error once. toString pretty-prints that JSON, falling back to a fixed message on JSONException.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.xp;

import org.json.JSONException;
import org.json.JSONObject;

public final class i {
    private final xp adResponse;
    private final a_2 adError;

    /**
     * Callers must handle a null result when the response is null.
     */
    public static i a(xp adResponse) {
        if (adResponse != null) {
            return new i(adResponse);
        }
        return null;
    }

    private i(xp adResponse) {
        this.adResponse = adResponse;
        // When e is null, adError stays null and the JSON holds the string "null".
        this.adError = adResponse.e == null ? null : adResponse.e.b();
    }

    @RecentlyNonNull
    public final JSONObject b() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Adapter", this.adResponse.c);
        json.put("Latency", this.adResponse.d);
        JSONObject credentialsJson = new JSONObject();
        Bundle credentials = this.adResponse.f;
        // Each bundle entry is copied as-is; a value that JSONObject.put rejects throws
        // JSONException out of b.
        for (String key : credentials.keySet()) {
            credentialsJson.put(key, credentials.get(key));
        }
        json.put("Credentials", credentialsJson);
        json.put("Ad Error", this.adError == null ? "null" : this.adError.e());
        return json;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        try {
            // Indents nested objects by two spaces.
            return b().toString(2);
        } catch (JSONException e) {
            return "Error forming toString output.";
        }
    }
}
