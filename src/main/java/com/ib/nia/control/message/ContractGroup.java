/*
 * Carries the name of a requested contract group as a queue message tagged ConGrpR. The
 * constructor keeps the text as given, and payload() and toString() return it unchanged, so parse
 * followed by payload() gives back the same text.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A request for a group of contracts; its payload names the group.
 */
public class ContractGroup extends QueueMessage {

    private final String payload;

    public ContractGroup(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null payload is stored as the empty string, so payload() never returns null and
        // toString() never prints "null".
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.ConGrpR;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static ContractGroup parse(String payload, long sequenceNo, RefStoreListener source) {
        return new ContractGroup(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
