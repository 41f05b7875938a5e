package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * An update of the portfolio's profit and loss, or the response to a request for it; its payload
 * holds the figures.
 */
public class PnLUpdateOrResponse extends QueueMessage {

    private final String payload;

    public PnLUpdateOrResponse(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.PortPnL;
    }

    @Override
    public String payload() {
        return payload;
    }

    /** The message of the payload. */
    public static PnLUpdateOrResponse create(String payload, long sequenceNo, RefStoreListener source) {
        return new PnLUpdateOrResponse(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
