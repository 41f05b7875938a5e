/*
 * Greeks column for time value. Price text comes from PriceDisplay, and contract text comes from
 * the record's market data unit under the resolved keep-alive preference. There is no greek text,
 * since formatGreek returns null.
 */
package trader.option.combo;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import optionmodel.GreekFormatter;
import optionmodel.PriceDisplay;
import trader.common.tag.Tags;

public class TimeValueColumn extends GreeksPriceColumn {

    public TimeValueColumn()
    {
        super(19);
    }

    @Override
    public String getHeaderText()
    {
        return Tags.TIME_VALUE.getText();
    }

    @Override
    String formatPrice(Contract2 model, TopView topView, PriceDisplay priceDisplay)
    {
        return priceDisplay.getTimeValueText(model, topView, Integer.MAX_VALUE);
    }

    @Override
    String formatTimeValue(Contract2 contract)
    {
        // The preference is resolved against this column on every call.
        KeepAlivePreference preference = KeepAlivePreference.resolve(this);

        return contract.getRecord().getDataUnit().format(MarketDataUnit.TIME_VALUE, preference);
    }

    @Override
    String formatGreek(GreekFormatter greekFormatter, TopView topView)
    {
        return null;
    }

}
