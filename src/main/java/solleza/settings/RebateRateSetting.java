package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;
import solleza.update.MarkerPriceSubscriber;
import solleza.update.RebateLineUpdater;
import solleza.update.TradesUpdater;

import jclient.Contract2;

import ji18n.Language;

/**
 * Period setting for the rebate rate; its id depends on the bday flag.
 */
class RebateRateSetting extends PeriodSetting
{

    /**
     * Constructs the rebate rate setting.
     *
     * @param bday Selects the setting id and is passed on to the base setting.
     */
    private RebateRateSetting(final boolean bday)
    {
        // bday selects id 29, otherwise 30, and is also passed on to the base setting.
        super(bday ? 29 : 30, bday);
    }

    @Override
    public String getSettingKey()
    {
        return "RebateRate";
    }

    @Override
    public boolean isVisible()
    {
        return true;
    }

    @Override
    public String appendLabel(final String source)
    {
        return source + " " + Language.get("Rebate_Rate");
    }

    @Override
    public String appendRawLabel(final String source)
    {
        // The raw label uses the untranslated key that matchesSuffix checks for, so raw labels
        // match; translated labels from appendLabel need not.
        return source + " " + "Rebate_Rate";
    }

    @Override
    public String getFieldName()
    {
        return "RebateRate";
    }

    @Override
    public String toString()
    {
        return Language.get("Rebate_Rate");
    }

    @Override
    public String getDescription()
    {
        return toString();
    }

    /**
     * Gets a constant name used to identify this setting.
     *
     * @return A constant name.
     */
    @Override
    public String getConstantName()
    {
        return "REBATE_RATE";
    }

    /**
     * This is a rate setting.
     *
     * @return True.
     */
    @Override
    public boolean isRate()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     *
     * @return The label that will be used when detailing what this setting is.
     */
    @Override
    public String getDisplayLabel()
    {
        return Language.get("SLB_Rates");
    }

    /**
     * {@inheritDoc}
     *
     * @return The tag name of this setting.
     */
    @Override
    public String getTagName()
    {
        // Shares its tag name with the trades price type setting.
        return BidAskSettings.TRADES_PRICE.getConstantName();
    }

    /**
     * Indicates if this label matches the suffix.
     *
     * @param label The suffix label to match.
     * @return true if matched.
     */
    @Override
    public boolean matchesSuffix(final String label)
    {
        return label.endsWith("Rebate_Rate");
    }

    @Override
    public InstrumentUpdater createInstrumentUpdater(Session session, final Contract2 contract,
                                                     final BaseSeries source, final ChartSeries target)
    {
        // Reuses the trades updater and selects the rebate rate source for it.
        return new TradesUpdater(session, contract, source, (FreeChartBridge) target, MarkerPriceSubscriber.REBATE_RATE_SOURCE);
    }

    @Override
    public LineUpdater createLineUpdater(Session session, final Contract2 contract, final ChartSeries[] targets,
                                         final ChartSeries target)
    {
        // Uses only targets[0], so targets must have at least one entry; the target argument is
        // ignored.
        return new RebateLineUpdater(session, contract, targets[0]);
    }

    @Override
    public boolean isPeriodless()
    {
        return false;
    }

    @Override
    public boolean isSortable()
    {
        return true;
    }

}
