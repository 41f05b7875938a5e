package jclient;

import java.awt.Point;
import java.awt.Window;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

import trader.common.data.table.LayoutTableBase;

/**
 * Chooses among several selections with a popup menu at the point: one item per selection, and
 * the one picked becomes the table's selected row, in front in its window.
 */
public class SelectionChooserMenu implements SelectionChooser {

    private final ClientContext session;
    private final HotkeySelection selection;
    private final FrameProvider frames;

    public SelectionChooserMenu(ClientContext session, HotkeySelection selection, FrameProvider frames) {
        this.session = session;
        this.selection = selection;
        this.frames = frames;
    }

    public ClientContext getSession() {
        return session;
    }

    @Override
    public void choose(JTable table, Point at, HotkeySelection provider) {
        HotkeySelection source = provider != null ? provider : selection;
        HotkeySelection2[] choices = table instanceof LayoutTableBase
                ? ((LayoutTableBase) table).getSelections(source)
                : source.getSelections(source);
        if (choices == null || choices.length == 0) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (HotkeySelection2 choice : choices) {
            if (choice == null) {
                continue;
            }
            JMenuItem item = new JMenuItem(labelOf(choice));
            item.addActionListener(e -> select(table, choice));
            menu.add(item);
        }
        menu.show(table, at.x, at.y);
    }

    /** The order's text where the selection has one, else the selection's own. */
    private static String labelOf(HotkeySelection2 choice) {
        Order order = choice.getOrder();
        return order != null && !Order.isEmpty(order) ? order.toString() : String.valueOf(choice);
    }

    /** Selects the chosen row in the table and brings its window to the front. */
    private void select(JTable table, HotkeySelection2 choice) {
        if (table instanceof LayoutTableBase && choice.getRow() != null) {
            int index = ((LayoutTableBase) table).dataTableModel().indexOfRow(choice.getRow());
            if (index >= 0 && index < table.getRowCount()) {
                table.setRowSelectionInterval(index, index);
            }
        }
        Window window = frames != null ? frames.getFrame() : null;
        if (window != null) {
            window.toFront();
        }
        table.requestFocusInWindow();
    }
}
