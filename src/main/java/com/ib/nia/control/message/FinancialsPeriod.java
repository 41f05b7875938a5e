/*
 * Carries the financials period of a contract as a queue message tagged FinMsg. The period text
 * passes through parse and the constructor unchanged and is written back by payload(), so writing
 * and reading the message give the same text.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A message about the financials of a contract; its payload names the period.
 */
public class FinancialsPeriod extends QueueMessage {

    private final String payload;

    public FinancialsPeriod(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null period is stored as the empty string, so payload() and toString() always have
        // text to return.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.FinMsg;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static FinancialsPeriod parse(String payload, long sequenceNo, RefStoreListener source) {
        return new FinancialsPeriod(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
