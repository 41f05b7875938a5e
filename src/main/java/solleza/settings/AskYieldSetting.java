package solleza.settings;

import trader.common.tag.Tags;

class AskYieldSetting extends BasePriceType
{
    private AskYieldSetting()
    {
    }

    @Override
    public int getId()
    {
        // Fixed id 22; bid yield uses 23.
        return 22;
    }

    /**
     * Gets a constant name used to identify this setting.
     *
     * @return A constant name.
     */
    @Override
    public String getConstantName()
    {
        return "YIELD_ASK";
    }

    @Override
    protected String getLabelKey()
    {
        return Tags.ASK_YIELD_TAG.getLabel();
    }

    @Override
    public String getFieldName()
    {
        return "AskYield";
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
        // Depends on the ask yield base setting, not the bid one.
        return BidAskSettings.ASK_YIELD_BASE;
    }

    /**
     * {@inheritDoc}
     *
     * @return The label that will be used when detailing what this setting is.
     */
    @Override
    public String getDisplayLabel()
    {
        // Shares the short yield label with bid yield, so labels alone cannot tell ask from bid.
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
        // Setting key differs from the constant name YIELD_ASK.
        return "Yield Ask";
    }

}
