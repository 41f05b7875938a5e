package trader.common.order;

import java.awt.Color;

import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import jclient.OrderRow;

import jtable.basic.TableView;

import trader.common.activity.TableSource;

/**
 * The order table of a trading session: the rows of the session's order model, in the columns
 * the model's column model gives.
 */
public class SessionOrderTable extends TableView<OrderRow> implements TableSource {

    private static final long serialVersionUID = 1L;

    /** Tint of the table while it shows delayed data. */
    public static final Color PINK = new Color(255, 215, 215);

    private final DestinationTreeModel model;
    private Color normalBackground;
    private boolean pink;

    /** The table with columns made from the model's. */
    public SessionOrderTable(DestinationTreeModel model) {
        this(model, null);
    }

    /** The table with the given columns; null makes them from the model's. */
    @SuppressWarnings("unchecked")
    public SessionOrderTable(DestinationTreeModel model, TableColumnModel columns) {
        super(model, columns);
        this.model = model;
        if (columns == null) {
            setAutoCreateColumnsFromModel(true);
            createDefaultColumnsFromModel();
        }
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFillsViewportHeight(true);
    }

    public DestinationTreeModel getOrderModel() {
        return model;
    }

    /** The order of the row at the view index, or null. */
    public OrderRow getOrderRowAt(int viewRow) {
        if (viewRow < 0 || viewRow >= getRowCount()) {
            return null;
        }
        return model.getRow(convertRowIndexToModel(viewRow));
    }

    /** Tints the table pink while it shows delayed data, and back. */
    public void goPink(boolean value) {
        if (normalBackground == null) {
            normalBackground = getBackground();
        }
        pink = value;
        setBackground(value ? PINK : normalBackground);
        repaint();
    }

    public boolean isPink() {
        return pink;
    }

    /** Sizes the scrolled view to show that many rows. */
    public void setVisibleRowCount(int rows) {
        java.awt.Dimension size = getPreferredScrollableViewportSize();
        setPreferredScrollableViewportSize(new java.awt.Dimension(size.width, Math.max(0, rows) * getRowHeight()));
        revalidate();
    }

    /** The rows the header takes: one while it is shown, none without one. */
    public int getHeaderRowCount() {
        JTableHeader header = getTableHeader();
        return header != null && header.isVisible() ? 1 : 0;
    }

    /** The header's height and that many rows. */
    @Override
    public int calculateTableHeight(int visibleRows) {
        JTableHeader header = getTableHeader();
        int headerHeight = header != null ? header.getPreferredSize().height : 0;
        return headerHeight + Math.max(0, visibleRows) * getRowHeight() + getIntercellSpacing().height;
    }
}
