/*
 * Greeks column showing theta. Price text comes from PriceDisplay.getThetaText, and greek text
 * comes from GreekFormatter.formatTheta with a factor of 1.0 in default display mode. Both calls
 * receive Integer.MAX_VALUE.
 */
package trader.option.combo;

import ia.GreekFormatters$DisplayMode;

import jclient.Contract2;
import jclient.TopView;
import optionmodel.GreekFormatter;
import optionmodel.PriceDisplay;
import trader.common.tag.Tags;

public class ThetaPriceColumn extends GreeksPriceColumn {

    public ThetaPriceColumn()
    {
        super(16);
    }

    @Override
    public String getHeaderText()
    {
        return Tags.THETA.getText();
    }

    @Override
    String formatPrice(Contract2 model, TopView topView, PriceDisplay priceDisplay)
    {
        return priceDisplay.getThetaText(model, topView, Integer.MAX_VALUE);
    }

    @Override
    String formatGreek(GreekFormatter greekFormatter, TopView topView)
    {
        return greekFormatter.formatTheta(topView, Integer.MAX_VALUE, 1.0, GreekFormatters$DisplayMode.DEFAULT);
    }
}
