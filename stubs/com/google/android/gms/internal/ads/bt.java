// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the remote video controller
// that the SDK hands to VideoController.b.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface bt {
    /** Registers the video lifecycle callbacks with the remote controller. */
    void S2(iu callbacks) throws RemoteException;
}
