// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): its logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class tg0 {
    public static final String TAG = "Ads";

    private tg0() {
    }

    public static void d(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
