/*
 * Carries a selection of model columns by name as a queue message tagged McktCol. The list of
 * names is kept as given in the constructor and returned unchanged by payload(), so parse followed
 * by payload() gives back the same text.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A selection of model columns by name; its payload lists the names.
 */
public class ModelPredicateByName extends QueueMessage {

    private final String payload;

    public ModelPredicateByName(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null list becomes the empty string, meaning no names are selected in the written
        // message.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.McktCol;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static ModelPredicateByName parse(String payload, long sequenceNo, RefStoreListener source) {
        return new ModelPredicateByName(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
