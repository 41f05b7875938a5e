/*
 * Carries a portfolio observation as opaque text in a queue message tagged PrtfObs, and parse and
 * the constructor build the same message.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * An observation of the portfolio; its payload holds what was observed.
 */
public class PortfolioObserver extends QueueMessage {

    private final String payload;

    public PortfolioObserver(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null payload becomes the empty string, so payload() and toString never return or print
        // null.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.PrtfObs;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static PortfolioObserver parse(String payload, long sequenceNo, RefStoreListener source) {
        return new PortfolioObserver(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
