/*
 * Shows a value-at-risk amount in a single right-aligned column. The amount is the portfolio value
 * of the ShortfallTableModel behind the cell's OrderEntryTable, and the currency comes from the
 * balance service. getVarAmount resolves that amount. It returns null when the context is not an
 * OrderEntryTable, the model has no portfolio, or the value is not a valid number, and both
 * getText and formatValue fall back on that null. initialize sets the column identifier to an HTML
 * title and description.
 */
package jcolumn.quotedetails;

import feature.activitymonitor.columns.PortfolioViewGroupColumn;
import feature.formatter.FormatConfig;
import feature.performance.detailswindow.ShortfallTableModel;
import feature.performance.portfolio.PortfolioShortfall;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;

import jtable.basic.CellContext;

import veldaren.table.sparse.OrderEntryTable;

import jutils.StringUtils;

import trader.cm.BalanceService;
import trader.common.tag.Tags;

public class ValueAtRiskColumn extends AbstractQuoteDetailsColumn {

    /**
     * Each call reads the balance service from the context afresh, so the currency tracks it.
     */
    private static final BalanceService getCurrencyContext() {
        return getContext().getBalanceService();
    }

    /**
     * Not serialized; created once in the constructor and used only by formatValue.
     */
    private transient FormatConfig valueFormatter;

    public ValueAtRiskColumn() {
        super(2063, 2063, ColumnType.SINGLE);

        valueFormatter = new FormatConfig(true, true);

        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, index);

        final String cat = StringUtils.appendSuffix(Tags.VALUE_AT_RISK_DESCRIPTION.getLabel(), "\n");
        final StringBuilder b = new StringBuilder();

        // The title is bold, and the description follows in a new paragraph.
        b.append("<b>").append(Tags.VALUE_AT_RISK_TITLE.getLabel()).append("</b>");
        b.append("<p>").append(cat);

        setIdentifier(StringUtils.wrapHtml(b.toString()));
    }

    @Override
    public String getText(CellContext context) {
        // This superclass text is returned unchanged when no valid amount exists.
        String text = super.getText(context);

        final Double value = getVarAmount(context);

        if (value != null && StringUtils.isValidNumber(value)) {
            final String currency = StringUtils.sanitize(getCurrencyContext().getCurrency());
            // Only a valid amount reaches here, so the suffix always carries a real number and the
            // sanitized currency.
            return PortfolioViewGroupColumn.withSuffix(text, value, currency);
        }
        return text;
    }

    private Double getVarAmount(CellContext context) {

        if (!(context instanceof OrderEntryTable)) {
            return null;
        }

        // Assumes the table behind an OrderEntryTable uses a ShortfallTableModel; any other model
        // throws ClassCastException.
        final ShortfallTableModel model = (ShortfallTableModel) ((OrderEntryTable) context).getTable().getModel();
        final PortfolioShortfall portfolio = model.getPortfolio();
        if (portfolio == null) {
            return null;
        }

        // Rejects values StringUtils.isValidNumber refuses, so callers never receive one.
        final double value = portfolio.getValue();
        if (!StringUtils.isValidNumber(value)) {
            return null;
        }
        return value;
    }

    @Override
    public Object formatValue(final OrderRow row) {
        // The row's cell is the context, so an amount exists only when that cell is an
        // OrderEntryTable.
        final Double amount = getVarAmount(row.getCell());
        if (amount == null) {
            return null;
        }
        if (StringUtils.isValidNumber(amount)) {
            final String currency = StringUtils.sanitize(getCurrencyContext().getCurrency());
            // The formatted amount, one space, then the sanitized currency.
            return valueFormatter.format(amount) + " " + currency;
        }
        return null;
    }

}
