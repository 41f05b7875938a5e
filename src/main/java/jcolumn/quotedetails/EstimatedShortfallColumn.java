/*
 * Shows the portfolio's estimated shortfall as a formatted amount followed by the base currency,
 * both in cells and appended to the header tooltip. The amount is read from the table's model,
 * which must be a ShortfallTableModel whenever the context is an OrderEntryTable. A missing or
 * invalid amount yields null, so the cell stays empty and the header tooltip keeps its plain text.
 * init builds a fixed HTML description tooltip.
 */
package jcolumn.quotedetails;

import feature.activitymonitor.columns.PortfolioViewGroupColumn;
import feature.formatter.FormatConfig;
import feature.performance.detailswindow.ShortfallTableModel;
import feature.performance.portfolio.PortfolioShortfall;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.ColumnType;

import jtable.basic.CellContext;

import veldaren.table.sparse.OrderEntryTable;

import jutils.StringUtils;

import trader.cm.BalanceService;
import trader.common.tag.Tags;

public class EstimatedShortfallColumn extends AbstractQuoteDetailsColumn {
    /**
     * The base currency comes from the balance service of the global context.
     */
    private static final BalanceService balanceService() {
        return getContext().balances();
    }

    private FormatConfig m_formatter = new FormatConfig(true, true);

    public EstimatedShortfallColumn() {
        super(2064, 2064, ColumnType.PLAIN);
        setCellAlignment(4);
    }

    @Override
    public Object cellValue(OrderRow orderRow) {
        // The row only supplies its cell context; the amount itself comes from the table model's
        // portfolio shortfall.
        Double shortfall = shortfall(orderRow.cellContext());
        if (shortfall == null) {
            return null;
        }
        if (!StringUtils.isValid(shortfall.doubleValue())) {
            return null;
        }
        // The result is the formatted amount, a space and the currency text of the base currency.
        return m_formatter.format(shortfall) + " " + StringUtils.currencyText(balanceService().baseCurrency());
    }

    @Override
    public void init(final ClientContext clientContext, final Layout layout, final int printDepth) {
        // The description becomes HTML lines and is placed after a bold title inside a paragraph,
        // and the whole text is then wrapped as HTML.
        String tooltip = StringUtils.htmlLines(Tags.ESTIMATED_SHORTFALL_DESCRIPTION.text(), "\n");
        StringBuilder descriptionForTooltipSB = new StringBuilder();
        descriptionForTooltipSB.append("<b>").append(Tags.ESTIMATED_SHORTFALL.text()).append("</b>").append(
                        "<p>").append(tooltip);
        setToolTip(StringUtils.toHtml(descriptionForTooltipSB.toString()));
    }

    @Override
    public String headerToolTip(CellContext context) {
        Double shortfall = shortfall(context);

        // The base tooltip is fetched first so it can be returned unchanged when no valid amount
        // exists.
        String result = super.headerToolTip(context);
        if (shortfall == null) {
            return result;
        }
        if (StringUtils.isValid(shortfall.doubleValue())) {
            result = PortfolioViewGroupColumn.withSuffix(result, shortfall.doubleValue(),
                            StringUtils.currencyText(balanceService().baseCurrency()));
        }

        return result;
    }

    private Double shortfall(CellContext context) {
        // Contexts other than OrderEntryTable never yield an amount.
        if (!(context instanceof OrderEntryTable)) {
            return null;
        }
        // The table model must be a ShortfallTableModel; any other model throws
        // ClassCastException.
        PortfolioShortfall shortfall = ((ShortfallTableModel) ((OrderEntryTable) context).table()
                        .getModel()).portfolioShortfall();

        if (shortfall == null) {
            return null;
        }
        double d = shortfall.amount();
        // Invalid amounts become null, so callers see one "no value" case.
        if (!StringUtils.isValid(d)) {
            return null;
        }

        return d;
    }
}
