package norveza.columns;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import jtable.basic.IColumn;

import norveza.ClickTraderContext2;
import norveza.ClickTraderRow;
import norveza.ClickTraderTable;
import norveza.columns.renders.HeaderCellPanel;

/**
 * A ladder column whose header cell holds a component the user works with (buttons, fields). A
 * press on one of its enabled controls edits the header: the component becomes the active one of
 * the ladder's selection manager and gets the mouse events.
 */
public abstract class ClickTraderEditableColumn implements IColumn<ClickTraderRow, ClickTraderContext2> {

    private HeaderCellPanel headerRenderer;
    private volatile boolean headerEditable = true;

    /** The component the column's header cell shows; null when it shows only its text. */
    @Override
    public HeaderCellPanel getHeaderRenderer() {
        return headerRenderer;
    }

    public void setHeaderRenderer(HeaderCellPanel renderer) {
        headerRenderer = renderer;
    }

    public boolean isHeaderEditable() {
        return headerEditable;
    }

    public void setHeaderEditable(boolean editable) {
        headerEditable = editable;
    }

    /**
     * True when the event's point on the table's header falls on an enabled control of this
     * column's header component; that component then becomes the ladder's active component.
     */
    public boolean isEditableAt(JTable table, MouseEvent e) {
        Component renderer = headerRenderer;
        JTableHeader header = table.getTableHeader();
        if (!headerEditable || renderer == null || header == null) {
            return false;
        }
        int view = header.columnAtPoint(e.getPoint());
        if (view < 0) {
            return false;
        }
        Rectangle cell = header.getHeaderRect(view);
        renderer.setBounds(0, 0, cell.width, cell.height);
        if (renderer instanceof Container) {
            ((Container) renderer).doLayout();
        }
        Component hit = SwingUtilities.getDeepestComponentAt(renderer, e.getX() - cell.x, e.getY() - cell.y);
        if (hit == null || hit == renderer || !hit.isEnabled()) {
            return false;
        }
        if (table instanceof ClickTraderTable) {
            ((ClickTraderTable) table).model().getSelectionManager().setActiveComponent(renderer);
        }
        return true;
    }
}
