package solleza.settings;

import trader.common.tag.Tag;

/**
 * A price a chart can be drawn from on its own (trades, midpoint, one side of the quote): offered
 * in the setting lists and saved with the chart, unlike the hidden price bases.
 */
final class PriceSourceSetting extends TagBackedSetting
{
    PriceSourceSetting(final int id, final String fieldName, final String constantName, final Tag tag)
    {
        super(id, fieldName, constantName, tag);
    }
}
