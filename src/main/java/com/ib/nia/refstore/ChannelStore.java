package com.ib.nia.refstore;

import com.ib.jolt.ref.VolCurveKey;

/**
 * Chooses the channel and mode the volatility curves of an expiry are taken from.
 */
public interface ChannelStore {

    /** The channel and mode for the curve key; null when the store has no choice for it. */
    ChannelMode getChannelMode(VolCurveKey key);
}
