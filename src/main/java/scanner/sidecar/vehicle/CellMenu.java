package scanner.sidecar.vehicle;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import scanner.Column;
import scanner.Columns;

import trader.common.tag.Tags;

/**
 * Popup menu of the cells of a column list: it removes the cell it was opened on, together with
 * its column in the template.
 */
@SuppressWarnings("serial")
class CellMenu extends JPopupMenu {
    private final ColumnPanel owner;
    private CellComponent target;

    CellMenu(ColumnPanel owner, CellComponent target) {
        this.owner = owner;
        this.target = target;
        JMenuItem remove = new JMenuItem(Tags.REMOVE.getText());
        remove.addActionListener(e -> removeTarget());
        add(remove);
    }

    /** Opens the menu for the cell at the point of the invoker. */
    void showFor(CellComponent cell, Component invoker, int x, int y) {
        target = cell;
        show(invoker, x, y);
    }

    private void removeTarget() {
        CellComponent cell = target;
        target = null;
        if (cell == null) {
            return;
        }
        Column column = cell.getCellModel().getColumn();
        ColumnPanel.removeCellOf(owner, cell);
        Columns columns = owner.getModel().getTemplate().getColumns();
        if (column != null && columns != null && columns.containsColId(column.getColId())) {
            Columns remaining = columns.copy();
            remaining.removeByColId(column.getColId());
            owner.getModel().getTemplate().setColumns(remaining);
        }
        owner.revalidate();
        owner.repaint();
    }
}
