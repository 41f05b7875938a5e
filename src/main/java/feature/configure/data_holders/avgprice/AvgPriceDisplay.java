package feature.configure.data_holders.avgprice;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.PriceTextRenderer;

import jtable.jtsrow.RowValueProvider;

import talnozo.MarketRules;

/**
 * Puts the average price of a row into a price cell as the average price display setting asks:
 * in the cell itself, or in its tooltip when the setting shows prices in tooltips or the caller
 * does not want it inline.
 */
public final class AvgPriceDisplay {

    private AvgPriceDisplay() {
    }

    /**
     * Shows the row's average price text, taken from the provider. An empty text leaves the cell
     * as it is; a text the rules already show in the cell gets no tooltip.
     */
    public static void apply(PriceTextRenderer renderer, OrderRow row, RowValueProvider<OrderRow, String> provider,
            MarketRules rules, boolean inline) {
        if (renderer == null || row == null || provider == null) {
            return;
        }
        String text = provider.getValue(row);
        if (text == null || text.isEmpty()) {
            return;
        }
        if (inline && AvgPriceConfig.getDisplay() != AveragePriceDisplay.TOOLTIP) {
            renderer.setText(text);
            renderer.setToolTipText(null);
        } else if (!text.equals(renderer.getText())) {
            renderer.setToolTipText(text);
        }
    }

    /** Whether the contract's average price shows with the extra digits of the exact price. */
    public static boolean isEnabledFor(Contract2 contract) {
        return !AvgPriceConfig.isCompact(contract);
    }
}
