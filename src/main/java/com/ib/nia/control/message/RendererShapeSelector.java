/*
 * Holds the chosen renderer shape as raw text in a queue message tagged RshpSel, and the text is
 * stored as given, with null turned into empty.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * A selection of the shape a series is rendered with; its payload names it.
 */
public class RendererShapeSelector extends QueueMessage {

    private final String payload;

    public RendererShapeSelector(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.RshpSel;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static RendererShapeSelector parse(String payload, long sequenceNo, RefStoreListener source) {
        return new RendererShapeSelector(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        // Appends the payload after the base message's own text, separated by a spaced bar.
        return super.toString() + " | " + payload;
    }
}
