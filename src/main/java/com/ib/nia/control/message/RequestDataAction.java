/*
 * Carries the text of an analytics action request unchanged in a queue message tagged NactReq.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A request for an analytics action; its payload names the action.
 */
public class RequestDataAction extends QueueMessage {

    private final String payload;

    public RequestDataAction(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // Null becomes the empty string, so payload() never returns null and a missing action name
        // shows up as empty.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.NactReq;
    }

    @Override
    public String payload() {
        return payload;
    }

    /**
     * Does no parsing: the text becomes the payload as is.
     */
    public static RequestDataAction parse(String payload, long sequenceNo, RefStoreListener source) {
        return new RequestDataAction(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
