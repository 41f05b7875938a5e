package jalrotor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import jclient.UserPreferences;

import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

/**
 * Mouse handling of an account table's header: a left click sorts the rows by the column (again
 * reverses), a right click shows the menu that shows or hides the layout's columns. Hidden
 * columns are kept in the user's column settings under the section id.
 */
public class HeaderMouseHandler extends MouseAdapter {

    private final AccountTable<?, ?> table;
    private final JtsTableLayout layout;
    private final UserPreferences.ColumnSettings settings;
    private final String sectionId;
    private final JPopupMenu popupMenu = new JPopupMenu();
    private int sortColumnId = -1;
    private boolean ascending;

    public HeaderMouseHandler(AccountTable<?, ?> table, JtsTableLayout layout, UserPreferences.ColumnSettings settings,
            String sectionId) {
        this.table = table;
        this.layout = layout;
        this.settings = settings;
        this.sectionId = sectionId;
        applySavedColumns();
    }

    /** The header's menu; owners may add items of their own. */
    public JPopupMenu popupMenu() {
        return popupMenu;
    }

    private String keyOf(IColumn<?, ?> column) {
        return sectionId + "." + column.getColumnId();
    }

    /** Hides the columns the user switched off in an earlier session. */
    private void applySavedColumns() {
        if (settings == null || layout == null) {
            return;
        }
        for (IColumn<?, ?> column : layout) {
            if (!column.isRequired() && !settings.isEnabledFor(keyOf(column))) {
                layout.applyFlag(column.getColumnId(), false);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showMenu(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showMenu(e);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1 || !table.isSortable()) {
            return;
        }
        int view = table.getTableHeader().columnAtPoint(e.getPoint());
        if (view < 0) {
            return;
        }
        TableColumn tc = table.getColumnModel().getColumn(view);
        Object id = tc.getIdentifier();
        int columnId = id instanceof IColumn ? ((IColumn<?, ?>) id).getColumnId() : tc.getModelIndex();
        ascending = columnId == sortColumnId ? !ascending : true;
        sortColumnId = columnId;
        if (table.portfolioTableModel() instanceof jalrotor.portfolio.PositionTableModel) {
            ((jalrotor.portfolio.PositionTableModel) table.portfolioTableModel()).sortBy(ascending, columnId);
        }
        table.refreshSortIndicator();
    }

    /** Rebuilds the menu with one check item per column of the layout, then shows it. */
    private void showMenu(MouseEvent e) {
        // the owner's items come after the column items
        java.util.List<java.awt.Component> extra = new java.util.ArrayList<>();
        for (java.awt.Component c : popupMenu.getComponents()) {
            if (!(c instanceof ColumnItem)) {
                extra.add(c);
            }
        }
        popupMenu.removeAll();
        if (layout != null) {
            for (IColumn<?, ?> column : layout) {
                popupMenu.add(new ColumnItem(column));
            }
        }
        for (java.awt.Component c : extra) {
            popupMenu.add(c);
        }
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /** Shows or hides one column and remembers the choice. */
    private final class ColumnItem extends JCheckBoxMenuItem {
        ColumnItem(IColumn<?, ?> column) {
            super(column.getHeaderText(), column.shown());
            setEnabled(!column.isRequired());
            addActionListener(a -> {
                boolean shown = isSelected();
                layout.applyFlag(column.getColumnId(), shown);
                if (settings != null) {
                    settings.setEnabledFor(keyOf(column), shown);
                }
                layout.refreshLayout();
                table.setColumns(layout.getColumnLayout());
            });
        }
    }
}
