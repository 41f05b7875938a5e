/*
 * A control queue message whose payload is free text kept exactly as given. parse only wraps the
 * text again, so what payload writes is what parse reads.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A request for the names of accounts; its payload names the accounts asked for.
 */
public class AccountNameListener extends QueueMessage {

    private final String payload;

    public AccountNameListener(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null payload is stored as empty text, so payload and toString never give or print
        // null.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.NameReq;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static AccountNameListener parse(String payload, long sequenceNo, RefStoreListener source) {
        return new AccountNameListener(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
