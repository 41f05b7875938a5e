/*
 * Renders delta for the greek columns. GreekFieldStrategy calls formatOption for single contracts
 * and formatCombo for combos, each time passing the entry quantity already scaled by the contract
 * multiplier.
 */
package feature.combo.strategy.field;

import ia.GreekFormatters$DisplayMode;

import feature.column.json.ColumnConfigItem;

import jclient.TimeValuePosition;
import jclient.TopView;

import jcolumn.greeks.Delta;

import ji18n.Language;

import jutils.StringJoiner2;

import optionmodel.GreekFormatter;
import optionmodel.PriceDisplay;

import trader.common.tag.Tags;

public class DeltaField extends GreekFieldStrategy {

    public static final String KEY = "GREEK_DELTA_S";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    protected String formatOption( TopView marketData,
                                   GreekFormatter greeks, double quantity ) {
        // Single contracts use the DEFAULT display mode of the option model's formatter.
        final GreekFormatters$DisplayMode formatOption = GreekFormatters$DisplayMode.DEFAULT;
        // The scaled quantity goes straight to formatDelta, so the shown delta is for the whole
        // position.
        return greeks.formatDelta( marketData, Integer.MAX_VALUE, quantity,
                formatOption);
    }

    @Override
    protected String formatCombo( TopView marketData, TimeValuePosition quote,
                                  PriceDisplay display, double quantity) {
        // The quantity is carried by the Delta column object, which PriceDisplay.formatGreek
        // evaluates against the combo's time-value position and market data.
        final Delta delta = new Delta(quantity);
        return display.formatGreek( quote, marketData, delta, Integer.MAX_VALUE );
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader(Tags.DELTA.text());
        item.setTooltip(StringJoiner2.wrap(Language.get("Delta_Tip")));
    }
}
