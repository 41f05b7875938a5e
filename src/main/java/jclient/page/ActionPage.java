package jclient.page;

import java.awt.Component;

import jclient.ClientContext;

import pelbetec.HotkeyAction;

/**
 * A page that runs a hotkey action when opened, on the component the opening event came from.
 */
public class ActionPage extends Page {

    private final HotkeyAction action;

    public ActionPage(HotkeyAction action) {
        super(action.getActionId(), (e, tab) -> action.run(ClientContext.getInstance(),
                e != null && e.getSource() instanceof Component ? (Component) e.getSource() : null, null));
        this.action = action;
    }

    /** The action the page runs. */
    public HotkeyAction getAction() {
        return action;
    }
}
