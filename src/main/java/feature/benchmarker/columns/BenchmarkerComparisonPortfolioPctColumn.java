/*
 * Shows a benchmark comparison row's portfolio percentage through a shared value renderer. The
 * extracted value is always null, and each cell's number is pushed into the renderer instead.
 */
package feature.benchmarker.columns;

import iserver.LicenseCheck;

import javax.swing.table.TableCellRenderer;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.quotedetails.AbstractQuoteDetailsColumn;

import jtable.basic.CellContext;

import veldaren.table.sparse.OrderEntryTable;

import feature.benchmarker.comparison.BenchmarkComparison;

/**
 * Column showing the portfolio percent value of a benchmark comparison row.
 */
public class BenchmarkerComparisonPortfolioPctColumn extends AbstractQuoteDetailsColumn {
	
	/**
	 * Created only when LicenseCheck reports inactive; one instance serves every cell.
	 */
	private final transient BenchmarkerValueRenderer renderer = LicenseCheck.getInstance().isActive() ? null : new BenchmarkerValueRenderer();

    public BenchmarkerComparisonPortfolioPctColumn() {
        super(2067, 0, ColumnType.BENCHMARKER);
        setAlignment(4);
    }

	@Override
	public Object extractValue(final OrderRow row) {
		return null;
	}

	@Override
    public TableCellRenderer getRendererFor(CellContext f) {
        // Starts as Double.MAX_VALUE and keeps it for non-table contexts or non-comparison rows.
        // The value is set on every call, so no earlier cell's number remains.
        Double num = Double.MAX_VALUE;
        if (f instanceof OrderEntryTable) { 
            final OrderRow row = ((OrderEntryTable)f).getRowData();
            if (row instanceof BenchmarkComparison) {
            	num = ((BenchmarkComparison) ((OrderEntryTable)f).getRowData()).getResult().getStatistics().getPortfolioPct();
            }
        }
        renderer.setValue(num.doubleValue());
        return renderer;
    }

}
