/*
 * Holds a lifecycle callbacks object and a remote controller under one lock, and passes the
 * callbacks to the controller whenever both are set. The two can be set in either order: setting
 * callbacks sends them to an attached controller, and attaching a controller sends it any stored
 * callbacks. A RemoteException from the controller is logged, not thrown.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.iu;
import com.google.android.gms.internal.ads.tg0;

import javax.annotation.concurrent.GuardedBy;

public final class VideoController {
    /**
     * Kept even with no controller attached, so b can hand them to a controller that arrives
     * later.
     */
    @GuardedBy("lock")
    private VideoLifecycleCallbacks callbacks;
    @GuardedBy("lock")
    private bt remoteController;
    private final Object lock = new Object();

    public static abstract class VideoLifecycleCallbacks {
        public void a() {
        }

        public void b(boolean value) {
        }

        public void c() {
        }

        public void d() {
        }

        public void e() {
        }
    }

    public void setVideoLifecycleCallbacks(@RecentlyNonNull VideoLifecycleCallbacks videoLifecycleCallbacks) {
        Preconditions.checkNotNull(videoLifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            this.callbacks = videoLifecycleCallbacks;
            bt controller = this.remoteController;
            if (controller != null) {
                try {
                    // The callbacks are wrapped in iu before being handed to the controller; if
                    // this call fails, they stay stored here anyway.
                    controller.S2(new iu(videoLifecycleCallbacks));
                } catch (RemoteException e) {
                    tg0.d("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    /**
     * Passing null detaches the controller. The nested call takes the same lock again, which works
     * because Java monitors are reentrant.
     */
    public final void b(bt remoteController) {
        synchronized (this.lock) {
            this.remoteController = remoteController;
            VideoLifecycleCallbacks videoLifecycleCallbacks = this.callbacks;
            if (videoLifecycleCallbacks != null) {
                setVideoLifecycleCallbacks(videoLifecycleCallbacks);
            }
        }
    }

    /**
     * Returns null until b has been called with a controller.
     */
    public final bt c() {
        synchronized (this.lock) {
            return this.remoteController;
        }
    }
}
