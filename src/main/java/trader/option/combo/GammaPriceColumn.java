/*
 * Shows gamma in the greeks group. Option legs format it through the leg's greek formatter, and
 * combos format it through the option model's price display. Both calls pass Integer.MAX_VALUE as
 * an argument.
 */
package trader.option.combo;

import ia.GreekFormatters$DisplayMode;

import jclient.Contract2;
import jclient.TopView;

import optionmodel.GreekFormatter;
import optionmodel.PriceDisplay;

import trader.common.tag.Tags;

public class GammaPriceColumn extends GreeksPriceColumn{
	
	@Override
	public String getHeaderText(){
		return Tags.GAMMA.text();
	}   	
	
	public GammaPriceColumn(){
		super(17);
	}

    @Override
    String formatGreek(GreekFormatter formatter, TopView topview) {
        return formatter.formatGamma(topview, Integer.MAX_VALUE, 1.0, GreekFormatters$DisplayMode.DEFAULT);
    }

    @Override
    String formatComboGreek(Contract2 contract, TopView topview, PriceDisplay priceDisplay) {
        return priceDisplay.formatGamma(contract, topview, Integer.MAX_VALUE);
    }
}
