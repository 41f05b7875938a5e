/*
 * Reads the index delta of a portfolio row and passes it to formatGreek; this is sub-column 2082
 * of the Greeks group.
 */
package feature.activitymonitor.columns;

import feature.partitions.PortfolioPartitionPnLKind;
import feature.performance.portfolio.PortfolioPartitionPnl;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.TickerColumn;

import jtable.row.BaseRowTable;

import trader.common.tag.Tags;

public class PortfolioIndexDeltaColumn extends TickerColumn {

    public PortfolioIndexDeltaColumn() {
        super(2082, 11, ColumnType.PORTFOLIO_VIEW);
        setIdentifier(Tags.INDEX_DELTA_COLUMN.getText());
    }

    @Override
    public Object extractValue(OrderRow row) {
        int flag = PortfolioViewGroupColumn.getFlag();
        double assigned = Double.MAX_VALUE;
        BaseRowTable table = row.getTableRow();
        // In mode 0, rows whose table row is not PortfolioPartitionPnl keep Double.MAX_VALUE; in
        // other modes the table row is read as PortfolioPartitionPnl directly.
        if (flag != 0) {
            if (table instanceof PortfolioPartitionPnl) {
                assigned = ((PortfolioPartitionPnl) row.getTableRow()).getValue(PortfolioPartitionPnLKind.INDEX_DELTA);
            }
        } else {
            assigned = ((PortfolioPartitionPnl) table).getValue(PortfolioPartitionPnLKind.INDEX_DELTA);
        }
        return PortfolioColumnHelper.formatGreek(assigned);
    }
}
