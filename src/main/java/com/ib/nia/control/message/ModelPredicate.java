/*
 * Asks the model to reset as a queue message tagged McktRst. It carries no data, so payload() is
 * always empty and parse needs only the sequence number and the source.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * Asks the model to reset: it carries no payload.
 */
public class ModelPredicate extends QueueMessage {

    public ModelPredicate(long sequenceNo, RefStoreListener source) {
        super(sequenceNo, source);
    }

    @Override
    public MsgName name() {
        return MsgName.McktRst;
    }

    @Override
    public String payload() {
        return "";
    }

    public static ModelPredicate parse(long sequenceNo, RefStoreListener source) {
        return new ModelPredicate(sequenceNo, source);
    }
}
