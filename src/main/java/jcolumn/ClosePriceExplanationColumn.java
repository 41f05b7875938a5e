/*
 * Shows a close-price icon on order rows whose combo pricing can explain its close price, and uses
 * that explanation as the tooltip. isApplicable and getTooltip both go through
 * closePriceExplanation, so the icon appears only on rows that get a tooltip, and formatText
 * returns null so no text is drawn beside it.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;
import jclient.OrderRow;

import jalrorio.ComboDefinition;

import ji18n.Language;

import trader.common.Icons;

/**
 * Icon column whose tooltip explains how the close price of a row's combo is derived.
 */
final class ClosePriceExplanationColumn extends IconRenderer {

    ClosePriceExplanationColumn() {
        super(null);
    }

    @Override
    protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return Icons.closePriceIcon.getIcon();
    }

    @Override
    protected boolean isApplicable(ExchangeCurrency rowExchangeCurrency) {
        // The whole explanation is built here only to test it for null, and getTooltip builds it
        // again.
        String closePriceExplanation = closePriceExplanation(rowExchangeCurrency);
        return closePriceExplanation != null;
    }

    @Override
    protected String getTooltip(ExchangeCurrency rowExchangeCurrency) {
        return closePriceExplanation(rowExchangeCurrency);
    }

    /**
     * Custom-field renderers get an empty cell; all others get the base class text.
     */
    @Override
    protected String getDisplayText(ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        //suppress if showing custom column
        return renderer.hasCustomFields() ? "" : super.getDisplayText(options, rowExchangeCurrency, renderer);
    }

    @Override
    public String formatText(String text, ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return null;  // this is a non-textual renderer for iconically explaining close price conditions
    }

    /**
     * Returns null for rows that are not OrderRow and for rows without a contract, and outside
     * debug mode also for contracts without exchange info; otherwise it asks the combo's pricing
     * to explain that combo.
     */
    private String closePriceExplanation(ExchangeCurrency rowExchangeCurrency) {
        String closePriceExplanation = null;

        if (rowExchangeCurrency instanceof OrderRow) {
            final Contract2 rowContract = ((OrderRow)rowExchangeCurrency).getContract();
            if (rowContract != null) {
                if (Column.isDebugMode() || ((OrderRow)rowExchangeCurrency).getContract().hasExchangeInfo()) {
                    ComboDefinition comboDefinition = ((OrderRow)rowExchangeCurrency).getContract().getCombo();
                    closePriceExplanation = comboDefinition.getPricing().explain(comboDefinition);

                    // Outside debug mode, a non-null explanation whose pricing reports
                    // hasExplanation is wrapped in HTML with a localized note after a line break;
                    // in debug mode the raw explanation is returned.
                    if (!Column.isDebugMode() && closePriceExplanation != null && comboDefinition.getPricing().hasExplanation()) {
                        closePriceExplanation =
                            "<html>" + closePriceExplanation + "<br>" + Language.getString("ICS_close_price_explanation") + "</html>";
                    }
                }
            }
        }

        return closePriceExplanation;
    }
}
