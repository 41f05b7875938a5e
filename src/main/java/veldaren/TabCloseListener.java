package veldaren;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Runs the close action for an event when the tabbed pane's close delegate is enabled.
 */
class TabCloseListener implements EventHandler2 {

    final JtsTabbedPane pane;
    final ActionBase action;

    /**
     * Constructs a new {@code TabCloseListener}.
     */
    TabCloseListener(JtsTabbedPane pane, ActionBase act) {
        this.pane = pane;
        action = act;
    }

    @Override
    public void onEvent(AWTEvent evt) {
        // The action runs only when the delegate is enabled for the pane's current target. The new
        // ActionEvent keeps the source and ID of the original event and has a null command.
        if (pane.isCloseDelegateEnabled(pane.getCloseDelegateTarget()))
            action.actionPerformed(new ActionEvent(evt.getSource(), evt.getID(), null));
    }
}
