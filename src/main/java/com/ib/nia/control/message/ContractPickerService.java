/*
 * Wraps the search text of a contract pick request in a queue message tagged PickReq. parse only
 * reorders its arguments for the constructor, and payload() writes the stored text back unchanged.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A request to pick a contract; its payload holds what the pick searches for.
 */
public class ContractPickerService extends QueueMessage {

    private final String payload;

    public ContractPickerService(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null search text becomes empty, so the payload written out and the one printed by
        // toString() are never null.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.PickReq;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static ContractPickerService parse(String payload, long sequenceNo, RefStoreListener source) {
        return new ContractPickerService(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
