/*
 * Carries a model percentage as a queue message tagged McktPct. The value is kept as text and
 * returned unchanged by payload(), and parse builds the message directly from the payload, so
 * writing and reading give the same text.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A model percentage; its payload holds the value looked up.
 */
public class PercentLookup extends QueueMessage {

    private final String payload;

    public PercentLookup(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null value is stored as the empty string, so the payload is never null.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.McktPct;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static PercentLookup parse(String payload, long sequenceNo, RefStoreListener source) {
        return new PercentLookup(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
