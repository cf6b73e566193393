// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): wraps the app's video
// lifecycle callbacks for the remote controller.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

public final class iu {
    public final VideoController.VideoLifecycleCallbacks callbacks;

    public iu(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
