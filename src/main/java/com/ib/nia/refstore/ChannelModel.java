package com.ib.nia.refstore;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.nia.model.data.HistData;
import com.ib.nia.model.data.HistRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The historical volatility data cached for one channel and mode, by curve.
 */
public class ChannelModel {

    private final DataChannel channel;
    private final Channel.Mode mode;
    private final Map<VolCurveKey, HistData> data = new HashMap<>();

    public ChannelModel(DataChannel channel, Channel.Mode mode) {
        this.channel = channel;
        this.mode = mode;
    }

    public DataChannel getChannel() {
        return channel;
    }

    public Channel.Mode getMode() {
        return mode;
    }

    /** The data of the requested curve; null when none is cached. */
    public synchronized HistData getData(HistRequest request) {
        return data.get(request);
    }

    /** Caches the data under its curve, replacing earlier data. */
    public synchronized void putData(HistData hist) {
        data.put(new HistRequest(hist.getRequestKey()), hist);
    }

    public synchronized void removeData(HistRequest request) {
        data.remove(request);
    }

    @Override
    public synchronized String toString() {
        return "ChannelModel|" + channel + "|" + mode + "|" + data.size();
    }
}
