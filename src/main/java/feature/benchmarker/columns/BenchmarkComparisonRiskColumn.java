/*
 * Benchmarker quote-details column that draws rows carrying risk data with a RiskCellRenderer and
 * uses the inherited renderer for everything else. The renderer, the editor predicate and the
 * quote-details panel are cached together and built lazily on first need; reset() drops all three.
 * getRendererFor decides per cell from the table type, the row type and whether the comparison
 * result is available.
 */
package feature.benchmarker.columns;

import javax.swing.table.TableCellRenderer;

import feature.benchmarker.comparison.BenchmarkComparison;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.quotedetails.AbstractQuoteDetailsColumn;
import jcolumn.quotedetails.PulsingPanel;

import jtable.basic.CellContext;

import veldaren.table.sparse.NameMatchPredicate;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.Ticker;

import jutils.StringUtils;

public abstract class BenchmarkComparisonRiskColumn extends AbstractQuoteDetailsColumn {
    public BenchmarkComparisonRiskColumn(final int columnName, final int n) {
        super(columnName, n, ColumnType.BENCHMARKER);
    }

    /**
     * Transient, so these caches are not serialized and must be rebuilt after reset or
     * deserialization.
     */
    private transient TableCellRenderer cellRenderer;
    private transient NameMatchPredicate sparseRenderer;
    private transient PulsingPanel quoteDetails;

    /**
     * Returns the cached predicate, which is null until createRenderer has built it.
     */
    @Override
    protected NameMatchPredicate createEditor() {
        return this.sparseRenderer;
    }

    /**
     * Builds the panel, renderer and predicate only when settings are null and no renderer is
     * cached; otherwise it returns the cached renderer, which may be null.
     */
    private TableCellRenderer createRenderer(final OrderRow row) {
        final StringUtils[] beta = BenchmarkerSectionBaseColumn.getSettings();
        if (beta == null && cellRenderer == null) {
            this.quoteDetails = createPanel(row);
            this.cellRenderer = new RiskCellRenderer(this);
            // The predicate is built only if not already cached, and it is bound to the same panel
            // the renderer uses.
            if (beta == null && sparseRenderer == null) {
                sparseRenderer = getCellComponent(row);
                sparseRenderer.setQuoteDetails(this.quoteDetails);
            }
        }
        return this.cellRenderer;
    }

    @Override
    protected void reset() {
        this.cellRenderer = null;
        this.sparseRenderer = null;
        this.quoteDetails = null;
    }

    @Override
    public TableCellRenderer getRendererFor(final CellContext cell) {
        final StringUtils[] beta = BenchmarkerSectionBaseColumn.getSettings();
        // This guard runs before the cast below, so cells that are not an OrderEntryTable take the
        // default renderer.
        if (beta == null && !(cell instanceof OrderEntryTable)) {
            return this.defaultCellRenderer(cell);
        }
        final OrderEntryTable table = (OrderEntryTable) cell;
        boolean hasRisk = table.getRowData() instanceof BenchmarkComparison;
        if (beta == null) {
            if (!hasRisk) {
                return this.defaultCellRenderer(cell);
            }
            // A BenchmarkComparison row gets the risk renderer only if its result is available.
            hasRisk = this.hasRiskData(table);
        }
        if (hasRisk) {
            return this.createRenderer(table.getRowData());
        }
        // quoteDetails is null here until createRenderer has built it.
        this.apply((Ticker) this.quoteDetails);
        return this.defaultCellRenderer(cell);
    }

    protected TableCellRenderer defaultCellRenderer(final CellContext cell) {
        return super.getRendererFor(cell);
    }

    /**
     * Precondition: the row data is a BenchmarkComparison; any other row type throws
     * ClassCastException.
     */
    protected boolean hasRiskData(final OrderEntryTable t) {
        return ((BenchmarkComparison) t.getRowData()).getResult().isAvailable();
    }

    /**
     * Gives package code the cached panel. It returns null before the first build and after reset.
     */
    static PulsingPanel getQuoteDetails(final BenchmarkComparisonRiskColumn column) {
        return column.quoteDetails;
    }
}
