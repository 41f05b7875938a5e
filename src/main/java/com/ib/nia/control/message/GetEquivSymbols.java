/*
 * Wraps the symbol whose equivalents are requested in a queue message tagged EquiGet. parse only
 * hands its arguments to the constructor, and payload() returns the stored symbol, so the text
 * survives being written and read back.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A request for the symbols equivalent to a symbol; its payload is the symbol.
 */
public class GetEquivSymbols extends QueueMessage {

    private final String payload;

    public GetEquivSymbols(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null symbol becomes the empty string, so the written message never contains "null" as
        // a symbol.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.EquiGet;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static GetEquivSymbols parse(String payload, long sequenceNo, RefStoreListener source) {
        return new GetEquivSymbols(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
