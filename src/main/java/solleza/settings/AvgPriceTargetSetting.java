/*
 * Defines a tag-backed setting with id 50 and field RFAvgPriceTarget that reports itself as an
 * average.
 */
package solleza.settings;

import trader.common.tag.Tags;

class AvgPriceTargetSetting extends TagBackedSetting
{
    private AvgPriceTargetSetting()
    {
        super(50, "RFAvgPriceTarget", "Average Price Target", Tags.AVG_PRICE_TARGET_TAG);
    }

    @Override
    public boolean isAverage()
    {
        return true;
    }

}
