package jclient.page;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;
import jclient.Order;

import pelbetec.ShowAllocationToolAction;

/**
 * Page actions of the allocation tool: OPEN_ACTION opens the tool over the component the event
 * came from, for a new order the user then picks a selection for.
 */
public final class PercentLookup {

    /** Opens the allocation tool; nothing happens when the session may not use it. */
    public static final ActionListener OPEN_ACTION = PercentLookup::open;

    private PercentLookup() {
    }

    private static void open(ActionEvent event) {
        if (!ClientContext.hasInstance()) {
            return;
        }
        Component source = event != null && event.getSource() instanceof Component ? (Component) event.getSource() : null;
        ShowAllocationToolAction.show(ClientContext.getInstance(), source, new Order(jclient.Contract2.EMPTY), null);
    }
}
