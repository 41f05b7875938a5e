/*
 * Holds the list of expiries the model should show as a queue message tagged ExpiryF. The text is
 * stored once in the constructor and returned as is by payload(), so it is written and read back
 * unchanged.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A filter of the expiries the model shows; its payload lists them.
 */
public class ExpiryFilter extends QueueMessage {

    private final String payload;

    public ExpiryFilter(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // Null becomes the empty string, so an absent filter is written as an empty payload.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.ExpiryF;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static ExpiryFilter parse(String payload, long sequenceNo, RefStoreListener source) {
        return new ExpiryFilter(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
