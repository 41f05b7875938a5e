package jclient.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Runs window actions for a window: each run gets an event whose source is the window's source
 * component, so the action opens for what that component shows.
 */
public class ActionHandler {
    private final Component owner;
    private final Component source;

    public ActionHandler(Component owner, Component source) {
        this.owner = owner;
        this.source = source;
    }

    /** The window the actions are run for. */
    public Component getOwner() {
        return owner;
    }

    /** Runs the action if it is enabled, as if chosen on the source component. */
    public void run(WindowAction action) {
        if (action != null && action.isEnabled()) {
            action.actionPerformed(new ActionEvent(source != null ? source : owner, ActionEvent.ACTION_PERFORMED, String.valueOf(action.getValue(javax.swing.Action.NAME))));
        }
    }
}
