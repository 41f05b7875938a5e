/*
 * Wraps the text of a symbol request in a queue message tagged SymbGet, keeping the payload
 * exactly as given except that null becomes empty.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A request for a symbol; its payload names it.
 */
public class SymbolGet extends QueueMessage {

    private final String payload;

    public SymbolGet(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.SymbGet;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static SymbolGet parse(String payload, long sequenceNo, RefStoreListener source) {
        return new SymbolGet(sequenceNo, source, payload);
    }

    /**
     * Because the payload is never null, the output ends with the bar and nothing more when the
     * payload is empty.
     */
    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
