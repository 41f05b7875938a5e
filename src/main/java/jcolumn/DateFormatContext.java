package jcolumn;

import javax.swing.Icon;

import jclient.OrderRow;

import pelbetec.LiquidateLastAction;

import trader.common.Icons;
import trader.common.tag.Tags;

final class DateFormatContext extends IconRenderer {

    DateFormatContext() {
        super(null);
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    @Override
    protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return Icons.liquidateLastIcon.getIcon();
    }

    @Override
    protected String formatText(String text, ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return ""; // suppress static text
    }

    /**
     * In release mode a row without a position never gets the icon, whatever its type.
     */
    @Override
    protected boolean isApplicable(ExchangeCurrency rowExchangeCurrency) {
        final boolean releaseMode = Column.isReleaseMode();
        final boolean hasPosition = rowExchangeCurrency.hasPosition();
        if (releaseMode && !hasPosition) {
            return false;
        }
        // Release mode checks the row as an order when it is an OrderRow, and checks its contract
        // otherwise. In other modes an OrderRow having a position picks the order check instead.
        return (releaseMode ? rowExchangeCurrency instanceof OrderRow : hasPosition && rowExchangeCurrency instanceof OrderRow)
               ? LiquidateLastAction.isLiquidatable((OrderRow)rowExchangeCurrency)
               : LiquidateLastAction.isLiquidatableContract(rowExchangeCurrency.getContract());
    }

    @Override
    protected String getTooltip(ExchangeCurrency rowExchangeCurrency) {
        return Tags.liquidateLast.getText();
    }
}
