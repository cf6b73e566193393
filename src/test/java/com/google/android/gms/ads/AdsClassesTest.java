/*
 * Robolectric tests for VideoController: the callbacks must reach a remote bt whichever of the two
 * is attached first, and a failing remote call must be logged while the callbacks are kept. A
 * further test checks the JSON that i builds from an xp. Controller stands in for the remote side,
 * so delivery and failure can both be observed without a real service.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.iu;
import com.google.android.gms.internal.ads.tg0;
import com.google.android.gms.internal.ads.xp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsClassesTest {
    /** A remote controller that records what reaches it, or fails. */
    private static class Controller implements bt {
        final List<iu> received = new ArrayList<>();
        boolean fail;

        @Override
        public void S2(iu callbacks) throws RemoteException {
            if (fail) throw new RemoteException("gone");
            received.add(callbacks);
        }
    }

    /**
     * This is an empty anonymous subclass; the tests compare only its identity with assertSame.
     */
    private final VideoController.VideoLifecycleCallbacks callbacks = new VideoController.VideoLifecycleCallbacks() {
    };

    @Test
    public void callbacksReachTheControllerWhicheverComesFirst() {
        VideoController callbacksFirst = new VideoController();
        Controller controller = new Controller();
        callbacksFirst.setVideoLifecycleCallbacks(callbacks);
        // c() is expected to stay null until b attaches a controller. Attaching then delivers the
        // stored callbacks exactly once.
        assertNull(callbacksFirst.c());
        callbacksFirst.b(controller);
        assertSame(controller, callbacksFirst.c());
        assertEquals(1, controller.received.size());
        assertSame(callbacks, controller.received.get(0).callbacks);

        VideoController controllerFirst = new VideoController();
        Controller other = new Controller();
        controllerFirst.b(other);
        // Attaching while no callbacks are stored sends nothing. Setting them afterwards forwards
        // them at once.
        assertTrue(other.received.isEmpty());
        controllerFirst.setVideoLifecycleCallbacks(callbacks);
        assertSame(callbacks, other.received.get(0).callbacks);
    }

    @Test
    public void remoteFailureIsLoggedAndTheCallbacksStay() {
        VideoController videoController = new VideoController();
        Controller controller = new Controller();
        // fail is set before the callbacks, so S2 throws. The RemoteException is expected to be
        // logged under tg0.TAG rather than thrown to the caller.
        controller.fail = true;
        videoController.b(controller);
        videoController.setVideoLifecycleCallbacks(callbacks);
        assertEquals("Unable to call setVideoLifecycleCallbacks on video controller.", ShadowLog.getLogsForTag(tg0.TAG).get(0).msg);
        controller.fail = false;
        // Re-attaching the same controller after clearing fail delivers the callbacks, which shows
        // they were kept through the failed call.
        videoController.b(controller);
        assertSame(callbacks, controller.received.get(0).callbacks);
        assertThrows(NullPointerException.class, () -> videoController.setVideoLifecycleCallbacks(null));
    }

    @Test
    public void adapterResponseIsSummarisedAsJson() throws Exception {
        // A null argument is expected to give null rather than throw.
        assertNull(i.a(null));
        Bundle credentials = new Bundle();
        credentials.putString("unit", "banner-1");
        credentials.putInt("slot", 3);
        // The xp carries the adapter class name, a latency of 120, an error wrapping a_2 with code
        // 3, and a two-entry credentials bundle. Each of these is then read back from the JSON by
        // key.
        i response = i.a(new xp("com.example.Adapter", 120L, new xp.Error(new a_2(3, "No fill", "ads")), credentials));
        JSONObject json = response.b();
        assertEquals("com.example.Adapter", json.getString("Adapter"));
        assertEquals(120L, json.getLong("Latency"));
        assertEquals("banner-1", json.getJSONObject("Credentials").getString("unit"));
        assertEquals(3, json.getJSONObject("Credentials").getInt("slot"));
        assertEquals("No fill", json.getJSONObject("Ad Error").getString("Message"));
        // toString is expected to equal the two-space-indented form of the same JSON.
        assertEquals(json.toString(2), response.toString());

        JSONObject noError = i.a(new xp("A", 1L, null, new Bundle())).b();
        // With no error, "Ad Error" is expected to hold the string "null". An empty bundle is
        // expected to give an empty Credentials object.
        assertEquals("null", noError.getString("Ad Error"));
        assertEquals(0, noError.getJSONObject("Credentials").length());
    }
}
