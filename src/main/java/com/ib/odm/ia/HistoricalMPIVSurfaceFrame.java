package com.ib.odm.ia;

import com.ib.jolt.ref.IvSurfaceFit;
import com.ib.jolt.ref.time.Expiry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Historical snapshots of the implied-volatility surfaces fitted from mark prices: per surface and
 * expiry, the fitted curves of the calls and of the puts.
 */
public final class HistoricalMPIVSurfaceFrame {

    private HistoricalMPIVSurfaceFrame() {
    }

    /**
     * The surface frames returned for one historical chain query, by option contract group and
     * expiry. The
     * response is filled while it is read from the server and then only read.
     */
    public static final class Response {

        /** The fitted call and put curves of one expiry; either may be null when not fitted. */
        public static final class PutCallFrames {

            private final IvSurfaceFit call;
            private final IvSurfaceFit put;

            public PutCallFrames(IvSurfaceFit call, IvSurfaceFit put) {
                this.call = call;
                this.put = put;
            }

            public IvSurfaceFit getCall() {
                return call;
            }

            public IvSurfaceFit getPut() {
                return put;
            }

            /** The curve of the right: the call curve when call is true, else the put curve. */
            public IvSurfaceFit get(boolean call) {
                return call ? this.call : this.put;
            }

            @Override
            public String toString() {
                return "PutCallFrames[call=" + call + " put=" + put + "]";
            }
        }

        private final Map<ContractGroup, Map<Expiry, PutCallFrames>> frames = new LinkedHashMap<>();

        public Response() {
        }

        /** Stores the frames of an expiry of a contract group, replacing frames stored before for it. */
        public synchronized void putFrames(ContractGroup key, Expiry expiry, PutCallFrames expiryFrames) {
            frames.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(expiry, expiryFrames);
        }

        /** The frames by contract group and expiry, as a read-only copy. */
        public synchronized Map<ContractGroup, Map<Expiry, PutCallFrames>> getFrameData() {
            Map<ContractGroup, Map<Expiry, PutCallFrames>> copy = new LinkedHashMap<>(frames.size());
            for (Map.Entry<ContractGroup, Map<Expiry, PutCallFrames>> e : frames.entrySet()) {
                copy.put(e.getKey(), Collections.unmodifiableMap(new LinkedHashMap<>(e.getValue())));
            }
            return Collections.unmodifiableMap(copy);
        }

        public synchronized boolean isEmpty() {
            return frames.isEmpty();
        }

        @Override
        public synchronized String toString() {
            return "HistoricalMPIVSurfaceFrame.Response" + frames.keySet();
        }
    }
}
