package jclient;

import java.awt.event.ActionEvent;

/** A cancel the user asked for: the action that asked and which orders it is for. */
public class CancelEvent {

    private final ActionEvent source;
    private final CancelSource.CancelTag tag;

    public CancelEvent( ActionEvent source, CancelSource.CancelTag tag) {
        this.source = source;
        this.tag = tag != null ? tag : CancelSource.CancelTag.ALL;
    }

    /** The action event that asked for the cancel, or null. */
    public ActionEvent getSource() {
        return source;
    }

    public CancelSource.CancelTag getTag() {
        return tag;
    }
}
