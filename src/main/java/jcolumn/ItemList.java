/*
 * Marks multi-leg order rows with an item icon and no tooltip. isSkipped and isEmphasized both
 * return true, and formatText always returns the default text constant instead of the cell text.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.OrderRow;

import jutils.StringUtils;

import trader.common.Icons;

/**
 * Icon column for order rows that are multi-leg.
 */
public final class ItemList extends IconRenderer {

    public ItemList() {
        super(null);
    }

    @Override
    protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return Icons.itemIcon.getIcon();
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    @Override
    protected boolean isSkipped() {
        return true;
    }

    @Override
    protected String formatText(String text, ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return StringUtils.DEFAULT_TEXT;
    }

    @Override
    protected boolean isApplicable(ExchangeCurrency rowExchangeCurrency) {
        // Rows that are not OrderRow never qualify. In debug mode every OrderRow qualifies;
        // otherwise only multi-leg ones do.
        return rowExchangeCurrency instanceof OrderRow
               && (Column.isDebugMode() || ((OrderRow)rowExchangeCurrency).isMultiLeg());
    }

    @Override
    protected String getDisplayText(ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return super.getDisplayText(options, rowExchangeCurrency, renderer);
    }

    @Override
    protected String getTooltip(ExchangeCurrency rowExchangeCurrency) {
        // No row gets a tooltip from this column.
        return null;
    }
}
