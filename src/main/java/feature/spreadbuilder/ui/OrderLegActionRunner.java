package feature.spreadbuilder.ui;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.selection.SelectionContext;

/**
 * Runs an order leg action of the spread builder as one step; an action error is kept in the
 * holder for the caller to rethrow, since the step itself cannot throw it.
 */
class OrderLegActionRunner implements Runnable {
    private final OptionSpreadHotkeyMgr$OrderLegAction action;
    private final SelectionContext selection;
    private final ClientContext context;
    private final Component component;
    private final AtomicReference<ActionException> errorHolder;

    OrderLegActionRunner(OptionSpreadHotkeyMgr$OrderLegAction action, SelectionContext selection, ClientContext context,
                   Component component, AtomicReference<ActionException> errorHolder) {
        this.action = action;
        this.selection = selection;
        this.context = context;
        this.component = component;
        this.errorHolder = errorHolder;
    }

    @Override
    public void run() {
        // without a component the action runs on the source of the selection it was started from
        Component target = component;
        if (target == null && selection != null) {
            target = selection.getSource();
        }
        try {
            action.executeAction(context == null ? ClientContext.instance() : context, target);
        } catch (ActionException e) {
            errorHolder.set(e);
        }
    }
}
