/*
 * Greeks column that supplies a delta header and the delta text from two sources: the price
 * display for a contract model, and the greek formatter for a top view.
 */
package trader.option.combo;

import ia.GreekFormatters$DisplayMode;
import jclient.Contract2;
import jclient.TopView;
import optionmodel.GreekFormatter;
import optionmodel.PriceDisplay;
import trader.common.tag.Tags;

/** Delta column: the option's delta, and for a combo the legs' deltas summed. */
public class DeltaPriceColumn extends GreeksPriceColumn {

    public DeltaPriceColumn()
    {
        super(OptionComboLayout.DELTA_PRICE_COLUMN);
    }

    @Override
    public String getHeaderText()
    {
        return Tags.DELTA.getText();
    }

    @Override
    String formatPrice(Contract2 model, TopView topView, PriceDisplay priceDisplay)
    {
        // Passes the model, the top view and Integer.MAX_VALUE to the price display; formatGreek
        // passes the same Integer.MAX_VALUE.
        return priceDisplay.getDeltaText(model, topView, Integer.MAX_VALUE);
    }

    @Override
    String formatGreek(GreekFormatter greekFormatter, TopView topView)
    {
        // Besides the top view and Integer.MAX_VALUE, passes a factor of 1.0 and the default
        // display mode.
        return greekFormatter.formatDelta(topView, Integer.MAX_VALUE, 1.0, GreekFormatters$DisplayMode.DEFAULT);
    }
}
