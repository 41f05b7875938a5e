package feature.blotter;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jclient.CustomTable;

import ji18n.Language;

import trader.action.OrderActionTarget;

/**
 * The orders part of a blotter window: the ticket windows' popup menu and whether they show it.
 */
public class BlotterContext2 {

    private static volatile boolean popupEnabled = true;

    /** Whether ticket windows show their popup menu on the orders table. */
    public static boolean isPopupEnabled() {
        return popupEnabled;
    }

    public static void setPopupEnabled(boolean enabled) {
        popupEnabled = enabled;
    }

    /**
     * The popup of a ticket window's orders table: cancel the selected orders (where the view
     * acts on orders and may cancel them) and select every row.
     */
    public static JPopupMenu createPopupMenu(BlotterView view) {
        JPopupMenu menu = new JPopupMenu();
        if (view instanceof OrderActionTarget && ((OrderActionTarget) view).isCancelable()) {
            JMenuItem cancel = new JMenuItem(Language.get("Cancel"));
            cancel.addActionListener(e -> CancelAction.SELECTED_ORDERS.perform((OrderActionTarget) view));
            menu.add(cancel);
        }
        JMenuItem selectAll = new JMenuItem(Language.get("Select All"));
        selectAll.addActionListener(e -> {
            CustomTable table = view.getCustomTable();
            if (table != null) {
                table.selectAll();
            }
        });
        menu.add(selectAll);
        return menu;
    }
}
