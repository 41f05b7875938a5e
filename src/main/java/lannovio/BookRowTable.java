package lannovio;

import java.awt.Color;

import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;

import jtable.basic.IColumn;
import jtable.basic.RowCollection;
import jtable.layout.LayoutTableView;
import jtable.row.BaseRowTable;

import veldaren.plaf.ColorTransforms;

/**
 * The rows of a side book's model as the side table shows them: the same rows and layout, with
 * the model's changes passed on. Row colours come from the model when it gives them.
 */
public class BookRowTable extends BaseRowTable implements DepthRowColors, TableModelListener {

    private final LayoutTableView<?> view;

    public BookRowTable(LayoutTableView<?> view) {
        super();
        this.view = view;
        setLayout(view.getLayout());
        view.addTableModelListener(this);
    }

    /** The model whose rows are shown. */
    public LayoutTableView<?> getView() {
        return view;
    }

    /** The model's own row list, so both show the same rows. */
    @Override
    @SuppressWarnings("unchecked")
    protected RowCollection<OrderRow> createRowCollection() {
        return (RowCollection<OrderRow>) (RowCollection<?>) view.rows();
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        IColumn<?, ?> col = getColumnAt(column, row);
        return col instanceof Column ? (Column) col : null;
    }

    /** Passes the model's change on; a new layout of the model becomes this table's layout first. */
    @Override
    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            setLayout(view.getLayout());
            return;
        }
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    }

    @Override
    public void destroy() {
        view.removeTableModelListener(this);
        super.destroy();
    }

    private DepthRowColors colors() {
        return view instanceof DepthRowColors ? (DepthRowColors) view : null;
    }

    @Override
    public Color getForegroundColor(int row) {
        DepthRowColors colors = colors();
        return colors != null ? colors.getForegroundColor(row) : ColorTransforms.getColor("MosaicUIColors.marketDepth.defaultFgColor");
    }

    @Override
    public Color getBackgroundColor(int row) {
        DepthRowColors colors = colors();
        return colors != null ? colors.getBackgroundColor(row) : ColorTransforms.getColor("MosaicUIColors.marketDepth.initBgColor");
    }

    @Override
    public int getAlignment() {
        DepthRowColors colors = colors();
        return colors != null ? colors.getAlignment() : SwingConstants.RIGHT;
    }

    @Override
    public boolean isContractColumn(int column) {
        DepthRowColors colors = colors();
        return colors != null && colors.isContractColumn(column);
    }

    @Override
    public Contract2 getContract() {
        DepthRowColors colors = colors();
        return colors != null ? colors.getContract() : Contract2.EMPTY;
    }
}
