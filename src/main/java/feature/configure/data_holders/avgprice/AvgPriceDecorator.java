package feature.configure.data_holders.avgprice;

import jalrotor.AccountNames;
import jalrotor.portfolio.AvgPriceHelper;
import jalrotor.portfolio.PortfolioPosition;

import jcolumn.PriceTextRenderer;

import talnozo.MarketRules;

/**
 * Shows the exact average price of a position next to the rounded one a price cell shows: in the
 * cell's tooltip, or after the rounded text when inline.
 */
public final class AvgPriceDecorator {

    private AvgPriceDecorator() {
    }

    /**
     * Decorates the renderer that shows the rounded price of the row. Nothing is added when the
     * exact price reads the same as the rounded one.
     */
    public static void decorate(PriceTextRenderer renderer, PortfolioPosition row, AvgPriceHelper helper,
            MarketRules rules, boolean inline) {
        if (renderer == null || helper == null || !helper.hasPrice()) {
            return;
        }
        String shown = renderer.getText();
        String exact = AccountNames.formatDecimal(helper.getPrice());
        if (exact == null || exact.equals(shown)) {
            renderer.setToolTipText(null);
            return;
        }
        if (rules != null && rules.format(helper.getPrice()).equals(shown)
                && rules.round(helper.getPrice()) == helper.getPrice() && !inline) {
            // the price is on a tick and the market rule shows it in full already
            renderer.setToolTipText(null);
            return;
        }
        String label = row == null ? "" : row.getSymbol() + " ";
        if (inline) {
            renderer.setText(shown + " (" + exact + ")");
        } else {
            renderer.setToolTipText(label + "average price " + exact);
        }
    }
}
