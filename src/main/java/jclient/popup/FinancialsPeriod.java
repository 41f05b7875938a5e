package jclient.popup;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import jtoolbar.ToolbarItem;

import pelbetec.HotkeyMgr;

/**
 * An entry of the alert button's menu: a menu item that runs its action, or a component shown as
 * it is (a separator, a note).
 */
class FinancialsPeriod extends ToolbarItem {

    private final Action action;
    private final JComponent component;

    FinancialsPeriod(Action action) {
        super(null, String.valueOf(action.getValue(Action.NAME)), null, null, null, null);
        this.action = action;
        this.component = null;
    }

    FinancialsPeriod(JComponent component) {
        super(null, "", null, null, null, null);
        this.action = null;
        this.component = component;
    }

    @Override
    public JComponent createComponent(HotkeyMgr hotkeyMgr, boolean large) {
        return action != null ? new JMenuItem(action) : component;
    }
}
