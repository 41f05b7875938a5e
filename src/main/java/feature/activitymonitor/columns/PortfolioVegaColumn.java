/*
 * Supplies the vega figure of a portfolio row as sub-column 2084 of the Greeks group, with the
 * same value-and-currency tooltip as the theta column.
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

public class PortfolioVegaColumn extends TickerColumn {

    public PortfolioVegaColumn() {
        super(2084, 13, ColumnType.PORTFOLIO_VIEW);
        setIdentifier(Tags.VEGA_COLUMN.getText());
    }

    @Override
    public Object extractValue(OrderRow row) {
        int currentMode = PortfolioViewGroupColumn.getMode();
        double assigned = Double.MAX_VALUE;
        BaseRowTable table = row.getTableRow();
        // This tests getMode() == 0 where the sibling columns test the flag; getFlag is non-zero
        // exactly when the mode is 0, so the branches match.
        if (currentMode == 0) {
            if (table instanceof PortfolioPartitionPnl) {
                assigned = ((PortfolioPartitionPnl) row.getTableRow()).getValue(PortfolioPartitionPnLKind.VEGA);
            }
        } else {
            assigned = ((PortfolioPartitionPnl) table).getValue(PortfolioPartitionPnLKind.VEGA);
        }
        return PortfolioColumnHelper.formatGreek(assigned);
    }

    @Override
    public String getToolTipText(CellContext rec, Object row, MouseEvent ev) {
        int flag = PortfolioViewGroupColumn.getFlag();
        String desc = super.getRenderedText();
        // In mode 0 with non-empty rendered text, the tooltip is that text, a line break, the
        // value and, when the account has a currency, a space and its symbol, all wrapped as HTML.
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
