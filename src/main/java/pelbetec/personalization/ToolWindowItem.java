package pelbetec.personalization;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.action.WindowAction;

/**
 * A grid menu item opening a tool window registered in the session's action registry under its
 * window type. The source names the menu cell the item was built for; it is the item's name.
 */
class ToolWindowItem extends JMenuItem {
    private static final long serialVersionUID = 1L;

    private final String windowType;

    ToolWindowItem(String text, String windowType, String source) {
        super(text);
        this.windowType = windowType;
        setName(source);
        addActionListener(this::open);
    }

    /** The window type the item opens. */
    String getWindowType() {
        return windowType;
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && action() != WindowAction.NONE;
    }

    private void open(ActionEvent e) {
        action().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, windowType));
    }

    private WindowAction action() {
        ClientContext session = ClientContext.getInstance();
        return session == null ? WindowAction.NONE
                : session.getActionRegistry().getWindowAction(windowType, null, this, ApplicationMode.FINANCIAL_DATA);
    }
}
