package jclient;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * The user action an order operation was started by: the event, which tells the component it came
 * from (so dialogs open beside it) and when it happened.
 */
public final class ActionEventSource {

    private final ActionEvent event;

    public ActionEventSource( ActionEvent event) {
        this.event = event;
    }

    public ActionEvent getEvent() {
        return event;
    }

    /** The component the action came from; null when it did not come from one. */
    public Component getComponent() {
        return event != null && event.getSource() instanceof Component ? (Component) event.getSource() : null;
    }

    /** The window of the component the action came from; null when there is none. */
    public java.awt.Window getWindow() {
        Component c = getComponent();
        return c == null ? null : SwingUtilities.getWindowAncestor( c);
    }

    /** When the action happened, in milliseconds; 0 when not known. */
    public long getWhen() {
        return event != null ? event.getWhen() : 0L;
    }
}
