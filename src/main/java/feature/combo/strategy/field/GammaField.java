/*
 * Renders gamma for the greek columns. Single contracts go through the option model's formatGamma
 * in DEFAULT mode. Combos go through PriceDisplay with a Gamma object built from the scaled
 * quantity that GreekFieldStrategy passes in.
 */
package feature.combo.strategy.field;

import ia.GreekFormatters$DisplayMode;

import feature.column.json.ColumnConfigItem;

import jclient.TimeValuePosition;
import jclient.TopView;

import jcolumn.greeks.Gamma;

import ji18n.Language;

import jutils.StringJoiner2;

import optionmodel.GreekFormatter;
import optionmodel.PriceDisplay;

import trader.common.tag.Tags;

public class GammaField extends GreekFieldStrategy {

    public static final String KEY = "GREEK_GAMMA_S";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    protected String formatOption( TopView marketData, GreekFormatter  greeks, double quantity ) {
        final GreekFormatters$DisplayMode formatOption = GreekFormatters$DisplayMode.DEFAULT;
        // The quantity is already scaled by the contract multiplier, so the result is for the
        // whole position.
        return greeks.formatGamma( marketData,
                Integer.MAX_VALUE, quantity, formatOption );
    }

    @Override
    protected String formatCombo( TopView marketData, TimeValuePosition quote,
                                  PriceDisplay display, double quantity) {
        // Here the variable named option holds the Gamma column object, which formatGreek
        // evaluates against the combo's time-value position.
        final Gamma option = new Gamma(quantity);
        return display.formatGreek( quote, marketData, option, Integer.MAX_VALUE );
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader(Tags.GAMMA.text());
        item.setTooltip(StringJoiner2.wrap(Language.get("Gamma_Tip")));
    }
}
