package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;

/**
 * Told when a market request sent for a curve was sent or refused.
 */
public interface RequestTracker {

    /** The request of the kind for the key was sent (ok) or refused. */
    void requestDone(String kind, VolCurveKey key, boolean ok);
}
