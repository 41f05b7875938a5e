package feature.configure.data_holders.avgprice;

import jclient.Contract2;
import jclient.TableRow;

import jcolumn.PriceTextRenderer;

import talnozo.MarketRules;

import jtable.jtsrow.RowTextProvider;

import jutils.StringUtils;

/** The user's choice of how average prices are shown, and its use on price cells. */
public final class ConfEfficient {

    private static volatile AveragePriceDisplay display = AveragePriceDisplay.VALUE;

    private ConfEfficient() {
    }

    public static AveragePriceDisplay getDisplay() {
        return display;
    }

    public static void setDisplay(AveragePriceDisplay value) {
        display = value == null ? AveragePriceDisplay.VALUE : value;
    }

    /**
     * Whether the contract's prices are averages to scale by its market rule: combination prices
     * when the display follows the market rule.
     */
    public static boolean isAveraged(Contract2 contract) {
        return !Contract2.isNull(contract) && contract.isCombo() && display == AveragePriceDisplay.MARKET_RULE_NO_EXTRA;
    }

    /**
     * Puts the row's text from the provider into the renderer. With withTooltip and the tooltip
     * display the text also becomes the cell's tooltip, with the rule's multiplier when it has one.
     */
    public static void decorate(PriceTextRenderer renderer, TableRow row, RowTextProvider<TableRow, String> provider,
            MarketRules rules, boolean withTooltip) {
        String text = provider == null ? null : provider.getText(row);
        if (text != null) {
            renderer.setText(text);
        }
        if (withTooltip && display == AveragePriceDisplay.TOOLTIP && StringUtils.isNotEmpty(text)) {
            renderer.setToolTipText(rules != null && rules.hasMultiplier() ? text + " x" + rules.getMultiplier() : text);
        } else {
            renderer.setToolTipText(null);
        }
    }
}
