package talrenex;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import jclient.popup.ThemedPopup;

import trader.action.WindowAction;

/**
 * The popup of an execution table where no row is under the pointer: it offers the window's
 * action, e.g. customizing the layout. Rows have a popup of their own.
 */
class ContextPopupMenu extends ThemedPopup {
    final ExecReportTable table;

    ContextPopupMenu(ExecReportTable table, WindowAction action) {
        super(table);
        this.table = table;
        JMenuItem item = new JMenuItem(action);
        getPopup().add(item);
    }

    @Override
    protected boolean accepts(MouseEvent e) {
        return table.rowAtPoint(e.getPoint()) == -1 || !table.isLayoutActive();
    }
}
