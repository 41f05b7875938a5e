package jtable.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table that hands the mouse events over a cell to the cell's column when the column holds
 * actions (see MouseActionColumn): the column gets the table, the row object and the event.
 */
public class BaseTable extends JTable {

    private static final long serialVersionUID = 1L;

    private final transient MouseAdapter actionForwarder = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            forward(e, false);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            forward(e, false);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            forward(e, false);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            forward(e, false);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            forward(e, true);
        }
    };

    public BaseTable(TableModel model, TableColumnModel columns) {
        super(model, columns);
        addMouseListener(actionForwarder);
        addMouseMotionListener(actionForwarder);
    }

    /** The row object shown at the view row; null outside the rows or for a model without row objects. */
    public Object rowObjectAt(int viewRow) {
        if (viewRow < 0 || viewRow >= getRowCount()) {
            return null;
        }
        int modelRow = convertRowIndexToModel(viewRow);
        TableModel model = getModel();
        return model instanceof CellContext ? ((CellContext<?>) model).getRowAt(modelRow) : null;
    }

    private void forward(MouseEvent e, boolean adjusting) {
        int column = columnAtPoint(e.getPoint());
        if (column < 0) {
            return;
        }
        TableColumn tc = getColumnModel().getColumn(column);
        Object id = tc.getIdentifier();
        if (id instanceof MouseActionColumn) {
            ((MouseActionColumn) id).handleMouseAction(this, adjusting, rowObjectAt(rowAtPoint(e.getPoint())), e);
        }
    }
}
