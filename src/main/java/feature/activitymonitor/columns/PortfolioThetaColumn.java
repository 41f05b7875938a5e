/*
 * Supplies the theta figure of a portfolio row as sub-column 2083 of the Greeks group. In mode 0
 * its tooltip also adds the value and the account currency symbol below the column's rendered
 * text.
 */
package feature.activitymonitor.columns;

import feature.partitions.PortfolioPartitionPnLKind;
import feature.performance.portfolio.PortfolioPartitionPnl;

import java.awt.event.MouseEvent;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.TickerColumn;

import jtable.basic.CellContext;
import jtable.row.BaseRowTable;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class PortfolioThetaColumn extends TickerColumn {

    public PortfolioThetaColumn() {
        super(2083, 12, ColumnType.PORTFOLIO_VIEW);
        setIdentifier(Tags.THETA_COLUMN.getText());
    }

    @Override
    public Object extractValue(OrderRow row) {
        double assigned = Double.MAX_VALUE;
        int flag = PortfolioViewGroupColumn.getFlag();
        BaseRowTable table = row.getTableRow();
        // The choice matches the index delta column: in mode 0, rows whose table row is not
        // PortfolioPartitionPnl keep Double.MAX_VALUE for formatGreek.
        if (flag != 0) {
            if (table instanceof PortfolioPartitionPnl) {
                assigned = ((PortfolioPartitionPnl) row.getTableRow()).getValue(PortfolioPartitionPnLKind.THETA);
            }
        } else {
            assigned = ((PortfolioPartitionPnl) table).getValue(PortfolioPartitionPnLKind.THETA);
        }
        return PortfolioColumnHelper.formatGreek(assigned);
    }

    @Override
    public String getToolTipText(CellContext rec, Object row, MouseEvent ev) {
        int flag = PortfolioViewGroupColumn.getFlag();
        String desc = super.getRenderedText();
        // Example: rendered text "Theta", value "-1.2" and symbol "$" build "Theta<br>-1.2 $"
        // before the HTML wrap. Without a currency the space and symbol are left out, and outside
        // mode 0 the rendered text is returned as it is.
        if (flag != 0 && StringUtils.isNotEmpty(desc) && row instanceof OrderRow) {
            StringBuilder builder = new StringBuilder();
            builder.append(desc);
            builder.append("<br>");
            builder.append(extractValue((OrderRow) row));
            if (getContext().getAccountState().getCurrency() != null) {
                builder.append(" ");
                builder.append(getContext().getAccountState().getCurrency().getSymbol());
            }
            desc = StringUtils.toHtml(builder.toString());
        }
        return desc;
    }
}
