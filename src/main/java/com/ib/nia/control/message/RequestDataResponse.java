/*
 * Holds the result of an analytics action as unparsed text in a queue message tagged NactRsp,
 * while the sequence number and source go to the base message.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * The response to an analytics action request; its payload holds the result.
 */
public class RequestDataResponse extends QueueMessage {

    private final String payload;

    public RequestDataResponse(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.NactRsp;
    }

    @Override
    public String payload() {
        return payload;
    }

    /**
     * The arguments come in the order payload, sequence number, source, which is the reverse of
     * the constructor's, and the text is not inspected.
     */
    public static RequestDataResponse parse(String payload, long sequenceNo, RefStoreListener source) {
        return new RequestDataResponse(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
