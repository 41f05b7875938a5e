/*
 * Shows realized profit and loss as a sortable price column. Position rows use the row's total
 * gain, and item rows use the item's REALIZED_PNL amount. Both the cell and its tooltip first
 * check whether the expiry is trade-at-settlement or the account's settlement status marks it
 * unsettled. In either case the value is replaced by a "?" cell and a matching tooltip.
 */
package jalrotor.portfolio;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import feature.tradeatsettlement.TradeAtSettlementChecker;

import talrenex.calc.ValueType;

import jtable.basic.BaseTableModel;

import trader.common.tag.TextTags;

class RealizedPNLColumn extends PortfolioTableColumn implements jalrotor.Comparable {

    @Override
    public boolean isComparable() {
        return true;
    }

    RealizedPNLColumn() {
        super("RealizedPnL", "P_Realized_PNL_Tip", 7, 38);
    }

    @Override
    protected void prepareCell(jtable.basic.CellContext tm, Object o, Component cmp, boolean bln, boolean bln1) {
        PortfolioPosition row = toRow(o);
        
        // Either condition makes the gain unreliable. The cell then shows a centered "?" with no
        // price formatting.
        if (TradeAtSettlementChecker.isTradeAtSettlement(row.getExpiry())
                || client().getAccountData().getSettlementStatus().isUnsettled(row.getExpiry(), row.getAccountSpec())) {
            renderPlainText(SwingConstants.CENTER, "?", cmp, false);
            return;
        }
        renderPrice(SwingConstants.RIGHT, row.getTotalGain(), row.getSymbol(), cmp);
    }

    @Override
    protected void decorateCell(jtable.basic.CellContext tm, Object o, Component cmp, boolean bln, boolean bln1) {
        PortfolioPosition row = toRow(o);
        // Placeholder item rows are left unrendered.
        if (row.isPlaceholder()) {
            return;
        }
        renderPrice(SwingConstants.RIGHT, row.getItem().getAmount(ValueType.REALIZED_PNL), row.getSymbol(), cmp);
    }

    @Override
    public String getPlainTooltip(jtable.basic.CellContext tm, Object value, MouseEvent evt) {
        PortfolioPosition row = toRow(value);

        // The settled check runs before the unsettled check. A row that meets both conditions gets
        // the settled tooltip.
        if (TradeAtSettlementChecker.isTradeAtSettlement(row.getExpiry())) {
            return TextTags.SETTLED_TIP.format(new String[]{getHeaderText()});
        }
        if (client().getAccountData().getSettlementStatus().isUnsettled(row.getExpiry(), row.getAccountSpec())) {
            return TextTags.UNSETTLED_TIP.format(new String[]{getHeaderText()});
        }
        return super.getTooltip(row.getTotalGain(), row.getSymbol());
    }

}
