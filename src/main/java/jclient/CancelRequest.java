package jclient;

import java.awt.event.ActionEvent;

/**
 * A request to cancel orders: the user action that asked for it and which orders it is for.
 */
public class CancelRequest implements CancelSource {

    private final ActionEvent event;
    private final CancelTag tag;

    /** A cancel of the selected orders, asked for by the action. */
    public CancelRequest( ActionEvent event) {
        this( event, null);
    }

    /** A cancel asked for by any event; an event that is no action is taken as one from its source. */
    public CancelRequest( java.util.EventObject event) {
        this( event == null || event instanceof ActionEvent ? (ActionEvent) event
                : new ActionEvent( event.getSource(), ActionEvent.ACTION_PERFORMED, "cancel"), null);
    }

    /** A cancel of the orders the tag names; the event may be null when no user action asked. */
    public CancelRequest( ActionEvent event, CancelTag tag) {
        this.event = event;
        this.tag = tag;
    }

    /** The action that asked for the cancel, or null. */
    public ActionEvent getEvent() {
        return event;
    }

    /** Which orders the cancel is for; null for the selected ones. */
    public CancelTag getTag() {
        return tag;
    }

    /** The component the action came from, or null. */
    public Object getSource() {
        return event != null ? event.getSource() : null;
    }

    @Override
    public String toString() {
        return "cancel " + (tag != null ? tag : "selected") + (event != null ? " by " + event.getActionCommand() : "");
    }
}
