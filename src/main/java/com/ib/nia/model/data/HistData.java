package com.ib.nia.model.data;

import com.ib.jolt.ref.VolCurveKey;

/**
 * Volatility data of a curve kept under a channel and mode, as the reference data store caches
 * and saves it.
 */
public class HistData extends ChannelData {

    /** A copy of the channel data. */
    public HistData(ChannelData data) {
        super(data.getTimestamp(), data.getKey(), data.getStrikes(), data.getCurve(), data.getForwardPrice(),
                data.getSpotPrice(), data.getVolUnit(), data.getSource());
        setInterest(data.getInterest());
    }

    /** The key of the curve the data is of. */
    public VolCurveKey getRequestKey() {
        return getKey();
    }
}
