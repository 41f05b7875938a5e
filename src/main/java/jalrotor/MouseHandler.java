package jalrotor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

/**
 * The header menu of an account table: on the popup trigger it lists the columns of the table's
 * layout, each checked while shown, and a click shows or hides the column.
 */
public class MouseHandler extends MouseAdapter {

    private final JTable table;
    private final JtsTableLayout layout;
    private final Component parent;
    private final String accounts;

    /**
     * @param parent   the window the menu belongs to
     * @param accounts the accounts the table shows, named in the menu's label
     */
    public MouseHandler(JTable table, JtsTableLayout layout, Component parent, String accounts) {
        this.table = table;
        this.layout = layout;
        this.parent = parent;
        this.accounts = accounts;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        maybeShowMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        maybeShowMenu(e);
    }

    private void maybeShowMenu(MouseEvent e) {
        if (e.isPopupTrigger() && table.isShowing()) {
            createMenu().show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /** One check item per column of the layout. */
    JPopupMenu createMenu() {
        JPopupMenu menu = new JPopupMenu(accounts == null ? "" : accounts);
        menu.setInvoker(parent != null ? parent : table);
        for (int i = 0; i < layout.getSize(); i++) {
            Object element = layout.getElementAt(i);
            String text = element instanceof IColumn ? ((IColumn) element).getHeaderText() : String.valueOf(element);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, layout.isColumnShown(i));
            final int index = i;
            item.addActionListener(a -> {
                layout.toggleShown(index);
                table.revalidate();
                table.repaint();
            });
            menu.add(item);
        }
        return menu;
    }
}
