/*
 * A control queue message whose payload is free text kept exactly as given. parse only wraps the
 * text again, so what payload writes is what parse reads.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * An assignment of an action to a button; its payload names the button and the action.
 */
public class ButtonActionHandler extends QueueMessage {

    private final String payload;

    public ButtonActionHandler(long sequenceNo, RefStoreListener source, String payload) {
        super(sequenceNo, source);
        // A null payload is stored as empty text, so payload and toString never give or print
        // null.
        this.payload = payload == null ? "" : payload;
    }

    @Override
    public MsgName name() {
        return MsgName.ButAsg;
    }

    @Override
    public String payload() {
        return payload;
    }

    public static ButtonActionHandler parse(String payload, long sequenceNo, RefStoreListener source) {
        return new ButtonActionHandler(sequenceNo, source, payload);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload;
    }
}
