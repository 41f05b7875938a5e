package jcolumn;

import java.util.HashMap;

import jclient.Order;
import jclient.TableRow;

import jfix.ImpactResult;
import jfix.OrderPreview;

import jutils.StringUtils;

import talrenex.FixMessage;

import trader.order.PreviewListener;

/**
 * Hears the server's answer to the margin what-if of a row: the column's impact is cached for the
 * row and the row is shown again. A failed what-if keeps the pending marker, so the cell stays
 * empty and no new request is sent for the row.
 */
class MarginOrderCallback extends PreviewListener {
    private final MarginColumn column;
    private final TableRow row;

    MarginOrderCallback(MarginColumn column, TableRow row) {
        this.column = column;
        this.row = row;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPreviewAccepted(Order order, OrderPreview preview) {
        double impact = column.calculateImpact(new ImpactResult(preview));
        HashMap<TableRow, Double> cache = MarginColumn.impactCacheOf(column);
        if (cache != null) {
            cache.put(row, impact);
        }
        row.refresh();
    }

    @Override
    public void onPreviewRejected(Order order, FixMessage rejectMessage) {
        StringUtils.logInfo("Margin what-if rejected for " + order);
    }

    @Override
    public void onPreviewError(Order order, OrderPreview preview, String message) {
        StringUtils.logInfo("Margin what-if failed for " + order + ": " + message);
    }
}
