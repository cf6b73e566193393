package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.xp;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summarises the wrapped response as JSON; toString prints it indented.
 */
public final class i {
    private final xp a;
    private final a_2 b;

    /**
     * A null argument yields null instead of an instance.
     */
    public static i a(xp adResponse) {
        if (adResponse != null) {
            return new i(adResponse);
        }
        return null;
    }

    private i(xp adResponse) {
        this.a = adResponse;
        // When e is null, b stays null and the JSON holds the string "null".
        this.b = adResponse.e == null ? null : adResponse.e.b();
    }

    @RecentlyNonNull
    public final JSONObject b() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Adapter", this.a.c);
        json.put("Latency", this.a.d);
        JSONObject credentialsJson = new JSONObject();
        Bundle credentials = this.a.f;
        Iterator<String> it = credentials.keySet().iterator();
        while (it.hasNext()) {
            String str = it.next();
            // Copies every bundle entry under its own key.
            credentialsJson.put(str, credentials.get(str));
        }
        json.put("Credentials", credentialsJson);
        a_2 adError = this.b;
        json.put("Ad Error", adError == null ? "null" : adError.e());
        return json;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        try {
            // Indents by 2. A JSONException becomes a fixed message, so toString never throws.
            return b().toString(2);
        } catch (JSONException e) {
            return "Error forming toString output.";
        }
    }
}
