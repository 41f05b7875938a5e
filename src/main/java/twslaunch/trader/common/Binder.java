package twslaunch.trader.common;

import java.awt.event.ActionListener;

import javax.swing.RootPaneContainer;

import trader.common.ComponentUtils;

/**
 * Binds keys of a window to its actions.
 */
public final class Binder {

    private Binder() {
    }

    /** Escape anywhere in the window runs the cancel action. */
    public static void bindCancel(RootPaneContainer window, ActionListener cancel) {
        ComponentUtils.bindCancelAction(window, cancel);
    }
}
