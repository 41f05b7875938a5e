package solleza.settings;

import ji18n.Language;

import trader.common.tag.Tags;

class TaggedLowerSetting extends TradesPriceType
{
    private TaggedLowerSetting()
    {
    }

    @Override
    public int getId()
    {
        return 51;
    }

    @Override
    public String appendLabel(final String source)
    {
        // The translated label is lower-cased before it is appended.
        return source + " " + Language.get(getLabelKey()).toLowerCase();
    }

    /**
     * {@inheritDoc}
     *
     * @return The given labelKey used to represent this setting.
     */
    @Override
    protected String getLabelKey()
    {
        return Tags.TAGGED_LOWER_TAG.getLabel();
    }

    /**
     * {@inheritDoc}
     *
     * @return TRUE if a numeric value is returned.
     */
    @Override
    public boolean isNumeric()
    {
        // Reports itself as non-numeric, unlike a plain price setting.
        return false;
    }
}
