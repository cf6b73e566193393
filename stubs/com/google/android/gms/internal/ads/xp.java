// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): an adapter's response: c the
// adapter class name, d the latency in milliseconds, e its error or null, f its credentials.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.android.gms.ads.a_2;

public final class xp {
    public final String c;
    public final long d;
    public final Error e;
    public final Bundle f;

    public xp(String adapterClassName, long latencyMillis, Error error, Bundle credentials) {
        this.c = adapterClassName;
        this.d = latencyMillis;
        this.e = error;
        this.f = credentials;
    }

    /** The adapter's error, as the SDK passes it; b() gives the app-facing error. */
    public static final class Error {
        private final a_2 error;

        public Error(a_2 error) {
            this.error = error;
        }

        public a_2 b() {
            return error;
        }
    }
}
