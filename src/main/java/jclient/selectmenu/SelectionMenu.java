package jclient.selectmenu;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;

/**
 * The right-click menu of a page's selected rows. It is filled anew each time it shows, for the
 * rows selected then; subclasses add the items of their page.
 */
public class SelectionMenu {

    private final BlotterComponent page;
    private final JPopupMenu popup = new JPopupMenu();

    public SelectionMenu(BlotterComponent page) {
        this.page = page;
    }

    public BlotterComponent getPage() {
        return page;
    }

    public JPopupMenu getPopup() {
        return popup;
    }

    /** Adds the items for the selected rows: by default one that copies their contracts as text. */
    protected void addItems(JPopupMenu menu, OrderRow[] selected) {
        JMenuItem copy = new JMenuItem("Copy");
        copy.addActionListener(e -> {
            StringBuilder sb = new StringBuilder();
            for (OrderRow row : selected) {
                Contract2 c = row.getContract();
                if (c != null) {
                    sb.append(c.describe()).append('\n');
                }
            }
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
        });
        menu.add(copy);
        // quote details of the selected row: the window action the session registered, as the quote menus add it
        trader.action.WindowAction details = page.getSession() == null ? null : page.getSession().getActionRegistry().getWindowAction(
                jclient.action.SessionWindowActions.QUOTE_DETAILS, "", null, jclient.ApplicationMode.FINANCIAL_DATA);
        if (details != null && details.isEnabled()) {
            menu.add(details.createMenuItem(trader.common.tag.Tags.QUOTE_DETAILS_WINDOW));
        }
    }

    /** Shows the menu at the point of the invoker, with the items for the rows selected now. */
    public void show(Component invoker, int x, int y) {
        OrderRow[] selected = page.getSelectedRows();
        popup.removeAll();
        if (selected.length == 0) {
            return;
        }
        addItems(popup, selected);
        if (popup.getComponentCount() > 0) {
            popup.show(invoker, x, y);
        }
    }
}
