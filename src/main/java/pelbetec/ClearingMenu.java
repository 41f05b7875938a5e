package pelbetec;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import jclient.ClientContext;

import trader.action.WindowAction;

import veldaren.ManagedMenu;

/**
 * The clearing submenu of a menu window: items opening the clearing windows registered in the
 * session, run for the window's context component.
 */
class ClearingMenu extends ManagedMenu {
    private static final long serialVersionUID = 1L;

    static final String CLEARING_ACCOUNTS = "Clearing_Accounts";
    static final String CLEARING_DEFAULTS = "Clearing_Defaults";

    private final BaseMenuWindow owner;
    private final Component context;

    ClearingMenu(BaseMenuWindow owner, Component context) {
        super("Clearing");
        this.owner = owner;
        this.context = context;
    }

    /** Adds the clearing items; each is enabled only while its window is registered. */
    void populate() {
        removeAll();
        add(item("Clearing Accounts", CLEARING_ACCOUNTS));
        add(item("Clearing Defaults", CLEARING_DEFAULTS));
    }

    private JMenuItem item(String text, String windowType) {
        JMenuItem item = new JMenuItem(text);
        item.setName(windowType);
        item.setEnabled(actionOf(windowType) != WindowAction.NONE);
        item.addActionListener(e -> actionOf(windowType).actionPerformed(
                new ActionEvent(context != null ? context : owner, ActionEvent.ACTION_PERFORMED, windowType)));
        return item;
    }

    /** An item is offered while its clearing window is registered. */
    @Override
    protected boolean isOffered(JMenuItem item) {
        return actionOf(item.getName()) != WindowAction.NONE;
    }

    private WindowAction actionOf(String windowType) {
        ClientContext session = owner.client();
        return session == null ? WindowAction.NONE : session.getActionRegistry().getWindowAction(windowType, null, context, owner.requiredMode());
    }
}
