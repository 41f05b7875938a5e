package jclient;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import feature.selector.SelectorHelper;

import twslaunch.trader.common.Disposable;

/**
 * Keeps the items of tables' popup menus in step with the table they are opened on: each time a
 * menu opens, the items that act on selected rows are enabled only while rows are selected.
 */
public class MenuPopupHelper {

    /**
     * Has the menu follow its table's selection as it opens. The listener is kept by the helper;
     * destroying the helper detaches the menu.
     */
    public void attach(JPopupMenu menu, SelectorHelper helper) {
        PopupMenuListener listener = new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                JTable table = ContextMenuSource.tableOf(menu.getInvoker());
                boolean selected = table != null && table.getSelectedRowCount() > 0;
                for (Component c : menu.getComponents()) {
                    if (c instanceof JMenuItem && Boolean.TRUE.equals(((JMenuItem) c).getClientProperty(ContextMenuSource.NEEDS_SELECTION))) {
                        c.setEnabled(selected);
                    }
                }
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        };
        menu.addPopupMenuListener(listener);
        helper.add((Disposable) () -> menu.removePopupMenuListener(listener));
    }
}
