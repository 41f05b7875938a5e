/*
 * A control queue message whose payload is free text kept exactly as given. The text is never
 * parsed; parse only wraps it again, so what payload writes is what parse reads.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * An access selection for the model service; its payload names what is selected.
 */
public class AccessPredicate extends QueueMessage {

    private final String payload;

    public AccessPredicate(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null payload is stored as empty text, so payload and toString never give or print
        // null.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.AccSel;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static AccessPredicate parse(String payload, long sequenceNo, RefStoreListener source) {
        return new AccessPredicate(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
