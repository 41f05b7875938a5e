package jclient.action.ui2menu;

import javax.swing.JMenuItem;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.action.ActionHandler;

import trader.action.WindowAction;

/**
 * Menu items that open a window registered in the session's action registry under a window type.
 * An item is enabled only while a window action is registered for its type.
 */
final class MenuActionItems {
    /** Settings key of the window actions that open their window on its own, not in the tab. */
    static final String SEPARATE = "separate";

    private MenuActionItems() {
    }

    /** An item opening the window type in the current session. */
    static JMenuItem windowItem(String text, String windowType) {
        return windowItem(null, text, windowType, false, null);
    }

    /** An item opening the window type, on its own when separate is set. */
    static JMenuItem windowItem(String text, String windowType, boolean separate) {
        return windowItem(null, text, windowType, separate, null);
    }

    /**
     * An item opening the window type in the session (the current one when null); a handler, when
     * given, runs the action for its window.
     */
    static JMenuItem windowItem(ClientContext session, String text, String windowType, boolean separate, ActionHandler handler) {
        JMenuItem item = new JMenuItem(text);
        item.setName(windowType);
        item.setEnabled(actionOf(session, windowType, separate) != WindowAction.NONE);
        item.addActionListener(e -> {
            WindowAction action = actionOf(session, windowType, separate);
            if (handler != null) {
                handler.run(action);
            } else if (action.isEnabled()) {
                action.actionPerformed(e);
            }
        });
        return item;
    }

    private static WindowAction actionOf(ClientContext session, String windowType, boolean separate) {
        ClientContext context = session != null ? session : ClientContext.getInstance();
        if (context == null) {
            return WindowAction.NONE;
        }
        return context.getActionRegistry().getWindowAction(windowType, separate ? SEPARATE : null, null, ApplicationMode.TRADING);
    }
}
