/*
 * Holds the list of analytics actions of an account or a contract as a queue message tagged
 * NActLst. The constructor stores the text, payload() and toString() return it unchanged, and
 * parse only passes its arguments on, so writing and reading the message keep the same text.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * The list of analytics actions of an account or a contract; its payload names them.
 */
public class NiaActionListByAcctOrContractMessage extends QueueMessage {

    private final String payload;

    public NiaActionListByAcctOrContractMessage(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // Null is stored as the empty string, so payload() never returns null.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.NActLst;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static NiaActionListByAcctOrContractMessage parse(String payload, long sequenceNo, RefStoreListener source) {
        return new NiaActionListByAcctOrContractMessage(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
