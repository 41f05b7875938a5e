package solleza.settings;

import trader.common.tag.Tags;

class BidYieldSetting extends BasePriceType
{
    private BidYieldSetting()
    {
    }

    @Override
    public int getId()
    {
        // Fixed id 23; ask yield uses 22.
        return 23;
    }

    /**
     * Gets a constant name used to identify this setting.
     *
     * @return A constant name.
     */
    @Override
    public String getConstantName()
    {
        return "YIELD_BID";
    }

    @Override
    protected String getLabelKey()
    {
        return Tags.BID_YIELD_TAG.getLabel();
    }

    @Override
    public String getFieldName()
    {
        return "BidYield";
    }

    /**
     * This configuration object derives yield. It is dependent on an underlying
     * setting.
     *
     * @return True.
     */
    @Override
    public boolean isYield()
    {
        // Yield is derived, and getYieldBase names the setting it depends on.
        return true;
    }

    /**
     * Gets the underlying yield base price setting.
     *
     * @return The base setting upon which this is derived.
     */
    @Override
    public SettingBase getYieldBase()
    {
        // Depends on the bid yield base setting, not the ask one.
        return BidAskSettings.BID_YIELD_BASE;
    }

    /**
     * {@inheritDoc}
     *
     * @return The label that will be used when detailing what this setting is.
     */
    @Override
    public String getDisplayLabel()
    {
        // Shares the short yield label with ask yield, so labels alone cannot tell bid from ask.
        return Tags.YIELD_SHORT_TAG.getDisplayName();
    }

    /**
     * Yields are percents
     *
     * @return true if the value is a percent.
     */
    @Override
    public boolean isPercent()
    {
        // Values are shown as percents.
        return true;
    }

    @Override
    public String getSettingKey()
    {
        // Setting key differs from the constant name YIELD_BID.
        return "Yield Bid";
    }

}
