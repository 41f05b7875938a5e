/*
 * Shows the daily P&L of a benchmark comparison row as a scaled number. getIdentifier builds a
 * multi-line text from three P&L figures: daily P&L, position exposure and realized P&L. Each
 * figure is labelled and suffixed with the portfolio's display currency. The metrics group column
 * uses this text as the tooltip for this sub-column.
 */
package feature.benchmarker.columns;

import feature.activitymonitor.columns.DailyPnlColumn;
import feature.activitymonitor.columns.PortfolioViewGroupColumn;
import feature.benchmarker.comparison.BenchmarkComparison;
import feature.formatter.NumberFormatter2;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.quotedetails.AbstractQuoteDetailsColumn;
import jcolumn.quotedetails.PricesGroupColumn;

import jtable.basic.CellContext;

import veldaren.table.sparse.OrderEntryTable;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Column showing the P&amp;L of a benchmark comparison row.
 */
public class BenchmarkerComparisonPnlColumn extends AbstractQuoteDetailsColumn {

	public BenchmarkerComparisonPnlColumn() {
		super(2072, 0, ColumnType.BENCHMARKER);
		setAlignment(4);
	}

    @Override
    public Object extractValue(OrderRow value) {
		// Null is returned when the value fails the isValid check, so the cell shows nothing.
		double pnl = getPnlValue(value);
		boolean a = !StringUtils.isValid(pnl);
        if (a) {
            return null;
        }
        return NumberFormatter2.formatScaled(pnl);
    }

    /**
     * Double.MAX_VALUE is the placeholder for rows that are not comparisons.
     */
    private static double getPnlValue(OrderRow value) {   
        if (value instanceof BenchmarkComparison) {
            return (((BenchmarkComparison)value).getPnl()).getDailyPnl();
        }
        return Double.MAX_VALUE;
    }

    /**
	 * Builds the tooltip text listing the P&amp;L values of the focused row.
	 *
	 * @param e
	 *            the focused cell
	 * @return the tooltip text, empty if the cell holds no comparison row
	 */
    @Override
	public String getIdentifier(CellContext e) {
		// Any context other than an OrderEntryTable holding a BenchmarkComparison yields an empty
		// string.
		final StringBuilder result = new StringBuilder();
		BenchmarkComparison row = null;
		if (e instanceof OrderEntryTable) {
			final OrderRow selected = ((OrderEntryTable) e).getRowData();
			if (selected instanceof BenchmarkComparison) {
				row = (BenchmarkComparison) selected;
			} else {
				return result.toString();
			}
        } else {
			return result.toString();
		}
		// The lines are appended in fixed order: daily P&L, exposure, realized P&L. A figure is
		// left out when its formatted text is empty.
		final double readableCurrentPositionSize = row.getPnl().getDailyPnl();
		final String readableCurrentPositionSizeStr = formatValue(readableCurrentPositionSize, DailyPnlColumn.getDefaultLabel());
        appendIfPresent(result, readableCurrentPositionSizeStr);

        final double readableCurrentPositionExposure = row.getPnl().getExposure(row);
        final String readableCurrentPositionExposureStr = formatValue(readableCurrentPositionExposure, Tags.POSITION_EXPOSURE.getText());
        appendIfPresent(result, readableCurrentPositionExposureStr);
        
        final double readableCurrentPositionRealizeLoss = row.getPnl().getRealizedPnl();
        final String readableCurrentPositionRealizeLossStr = formatValue(readableCurrentPositionRealizeLoss, Tags.REALIZED_PNL.getText());
        appendIfPresent(result, readableCurrentPositionRealizeLossStr);
		return result.toString();
	}

	/**
	 * Only non-empty labels are appended, so no blank line appears in the text.
	 */
	private static void appendIfPresent(StringBuilder info, String propertyLabel) {
		if (!StringUtils.isEmpty(propertyLabel)) {
            PricesGroupColumn.appendLine(info, propertyLabel);
		}
	}

	/**
	 * Combines the label, the value and the display currency from the context's portfolio
	 * settings.
	 */
	private static String formatValue(double info, String propertyLabel) {
		return PortfolioViewGroupColumn.withSuffix(propertyLabel, info, getContext().getPortfolioSettings().getDisplayCurrency());
	}
}
