/*
 * Greeks column showing vega. Price text comes from PriceDisplay.getVegaText, and greek text comes
 * from GreekFormatter.formatVega with a factor of 1.0 in default display mode. Both calls receive
 * Integer.MAX_VALUE.
 */
package trader.option.combo;

import ia.GreekFormatters$DisplayMode;

import jclient.Contract2;
import jclient.TopView;
import optionmodel.GreekFormatter;
import optionmodel.PriceDisplay;
import trader.common.tag.Tags;

public class VegaPriceColumn extends GreeksPriceColumn {

    public VegaPriceColumn()
    {
        super(18);
    }

    @Override
    public String getHeaderText()
    {
        return Tags.VEGA.getText();
    }

    @Override
    String formatPrice(Contract2 model, TopView topView, PriceDisplay priceDisplay)
    {
        return priceDisplay.getVegaText(model, topView, Integer.MAX_VALUE);
    }

    @Override
    String formatGreek(GreekFormatter greekFormatter, TopView topView)
    {
        return greekFormatter.formatVega(topView, Integer.MAX_VALUE, 1.0, GreekFormatters$DisplayMode.DEFAULT);
    }
}
