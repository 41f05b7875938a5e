/*
 * Wraps a percentage request in a queue message tagged PctReq. The text naming what is asked for
 * passes through parse and the constructor unchanged and is written back by payload(), so the
 * message text is the same after reading and writing.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A request for a percentage; its payload names what it is asked for.
 */
public class PercentLookupImpl extends QueueMessage {

    private final String payload;

    public PercentLookupImpl(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null request text becomes empty, so payload() and toString() never produce "null".
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.PctReq;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static PercentLookupImpl parse(String payload, long sequenceNo, RefStoreListener source) {
        return new PercentLookupImpl(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
