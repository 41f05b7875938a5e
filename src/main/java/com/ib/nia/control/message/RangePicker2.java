/*
 * Wraps the text of a time range request unchanged in a queue message tagged TSelReq, and nothing
 * inside the payload is read or checked.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A request to select a time range; its payload holds the range.
 */
public class RangePicker2 extends QueueMessage {

    private final String payload;

    public RangePicker2(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.TSelReq;
    }

    @Override
    public String payload() {
        return payload;
    }

    /**
     * Takes the payload first, unlike the constructor, and passes it through without splitting or
     * validating it.
     */
    public static RangePicker2 parse(String payload, long sequenceNo, RefStoreListener source) {
        return new RangePicker2(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
