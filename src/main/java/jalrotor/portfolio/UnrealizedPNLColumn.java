/*
 * Shows unrealized profit and loss as a sortable price column. Position rows use the row's total
 * value, and item rows compute the value for the portfolio view. Settlement state is checked as in
 * the realized column: trade-at-settlement or unsettled rows hide the value. Every cell tooltip
 * carries a suffix from PnlFormatter, and the header tooltip carries a header suffix.
 */
package jalrotor.portfolio;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import feature.activitymonitor.columns.PnlFormatter;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import jcolumn.UnrPnLColumn;
import jcolumn.UnrPnLColumn.ShowState;
import jcolumn.portfolio.PositionView;
import talrenex.calc.CalcResult;

import jtable.basic.BaseTableModel;

import trader.common.tag.TextTags;

class UnrealizedPNLColumn extends PortfolioTableColumn implements jalrotor.Comparable {

    @Override
    public boolean isComparable() {
        return true;
    }

    UnrealizedPNLColumn() {
        super("UnrealizedPnL", "P_Unrealized_PNL_Tip", 6, 38);
    }

    @Override
    protected void prepareCell(jtable.basic.CellContext tm, Object o, Component cmp, boolean bln, boolean bln1) {
        PortfolioPosition row = toRow(o);
        // "expired" covers both trade-at-settlement and unsettled expiries.
        boolean expired = TradeAtSettlementChecker.isTradeAtSettlement(row.getExpiry())
                || client().getAccountData().getSettlementStatus().isUnsettled(row.getExpiry(), row.getAccountSpec());
        if (!expired) {
            renderPrice(SwingConstants.RIGHT, row.getTotalValue(), row.getSymbol(), cmp);
            return;
        }
        boolean unknown = row.getPosition().isPnlUnknown();
        // For hidden values, a centered "?" appears only when the position's PnL is unknown.
        // Otherwise the cell is left empty.
        renderPlainText(SwingConstants.CENTER, unknown ? "?" : "", cmp, false);
    }

    @Override
    protected void decorateCell(jtable.basic.CellContext tm, Object o, Component cmp, boolean bln, boolean bln1) {
        PortfolioPosition row = toRow(o);
        if (row.isPlaceholder()) {
            return;
        }
        CalcResult result = row.getItem().getUnrealizedPnl(row.getPnlContext(),
                PositionView.PORTFOLIO, UnrPnLColumn.ShowState.SHOW_VALUE);
        // When no result is computed, Double.MAX_VALUE is passed to renderPrice in place of a
        // value.
        double pnlVal = result == null ? Double.MAX_VALUE : result.getValue();
        renderPrice(SwingConstants.RIGHT, pnlVal, row.getSymbol(), cmp);
    }

    @Override
    public String getHeaderTooltip(jtable.basic.CellContext tm) {
        String tip = super.getHeaderTooltip(tm);
        return PnlFormatter.withSuffix(tip, PnlFormatter.headerSuffix(true));
    }

    @Override
    public String getPlainTooltip(jtable.basic.CellContext tm, Object value, MouseEvent evt) {
        // The suffix is computed once from the cell value. It is then appended to whichever of the
        // settled, unsettled or normal tooltips is returned.
        String suffix = PnlFormatter.cellSuffix(value);

        PortfolioPosition row = toRow(value);
        boolean expired = TradeAtSettlementChecker.isTradeAtSettlement(row.getExpiry());
        if (expired) {
            return PnlFormatter.withSuffix(TextTags.SETTLED_TIP.format(new String[]{getHeaderText()}), suffix);
        }

        expired = client().getAccountData().getSettlementStatus().isUnsettled(row.getExpiry(), row.getAccountSpec());
        if (expired) {
            return PnlFormatter.withSuffix(TextTags.UNSETTLED_TIP.format(new String[]{getHeaderText()}), suffix);
        }
        return PnlFormatter.withSuffix(super.getTooltip(row.getTotalValue(), row.getSymbol()), suffix);
    }
}
