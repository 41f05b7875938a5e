package solleza.settings;

import trader.common.tag.Tag;

/**
 * The data of one price series that a setting is derived from (a yield, the aggregate last) or
 * made of (a side of a two-series setting). It is asked for by its field name like any setting,
 * but is neither offered in the setting lists nor saved on its own.
 */
final class PriceBaseSetting extends TagBackedSetting
{
    PriceBaseSetting(final int id, final String fieldName, final String constantName, final Tag tag)
    {
        super(id, fieldName, constantName, tag);
    }

    @Override
    public boolean isHidden()
    {
        return true;
    }

    @Override
    public boolean isPersistent()
    {
        // Only the setting it belongs to is saved with a chart.
        return false;
    }
}
