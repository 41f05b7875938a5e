/*
 * Describes a trade-price setting with id 72 and constant AGGTRADES. Its label comes from the
 * aggregate trades tag and its base setting is BidAskSettings.AGG_LAST_BASE.
 */
package solleza.settings;

import trader.common.tag.Tags;

final class AggLastSetting extends TradesPriceType
{

    /**
     * The constructor is private, so no code outside this class can call it directly.
     */
    private AggLastSetting()
    {
    }

    @Override
    public int getId()
    {
        return 72;
    }

    @Override
    public String getConstantName()
    {
        return "AGGTRADES";
    }

    @Override
    protected String getLabelKey()
    {
        return Tags.AGG_TRADES_TAG.getLabel();
    }

    @Override
    public String getFieldName()
    {
        return "AggLast";
    }

    @Override
    public SettingBase getBaseSetting()
    {
        return BidAskSettings.AGG_LAST_BASE;
    }

    /**
     * Indicates whether or not this setting reflects trade prices.
     *
     * @return true if trade price derived.
     */
    @Override
    public boolean isTrade()
    {
        return true;
    }
}
