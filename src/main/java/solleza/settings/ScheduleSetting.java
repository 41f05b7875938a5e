package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;

import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Windowed, period-based setting with id 71 that creates no updaters.
 */
class ScheduleSetting extends PeriodSetting
{

    private ScheduleSetting()
    {
        super(71, true);
    }

    /**
     * Returns the constant name of this setting.
     *
     * @return The constant String name of this setting.
     */
    @Override
    public String getConstantName()
    {
        return "SCHEDULE";
    }

    @Override
    public String appendLabel(final String source)
    {
        Tag schedule = Tags.SCHEDULE_TAG;
        return source + " " + schedule.getDisplayName();
    }

    @Override
    public String getFieldName()
    {
        return "Schedule";
    }

    @Override
    public TimePeriod getDefaultPeriod()
    {
        // The default period when no other is chosen.
        return TimePeriods.PERIOD_8;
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
        // Checks the tag label, the same text appendRawLabel appends, so raw labels match their
        // own suffix.
        return label.endsWith(Tags.SCHEDULE_TAG.getLabel());
    }

    /**
     * {@inheritDoc}
     *
     * @return The name of this setting.
     */
    @Override
    public String toString()
    {
        return Tags.SCHEDULE_TAG.getDisplayName();
    }

    @Override
    public String getDescription()
    {
        return toString();
    }

    @Override
    public String appendRawLabel(final String source)
    {
        Tag schedule = Tags.SCHEDULE_TAG;
        return source + " " + schedule.getLabel();
    }

    /**
     * Indicates whether or not this setting is represented as a windowed value.
     *
     * @return true if windowed.
     */
    @Override
    public boolean isWindowed()
    {
        return true;
    }

    @Override
    public List<HowToShow> getAllowedPeriods()
    {
        // The only allowed bar type is BARS_R. The returned list is immutable.
        return Collections.singletonList(Bars.BARS_R);
    }

    /**
     * Indicates whether or not this setting supports period based
     * representation.
     *
     * @return true if period based.
     */
    @Override
    public boolean isPeriodBased()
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
        Tag schedule = Tags.SCHEDULE_TAG;
        return schedule.getDisplayName();
    }

    @Override
    public LineUpdater createLineUpdater(Session session, final Contract2 contract, final ChartSeries[] targets,
                                         final ChartSeries target)
    {
        // No line updater exists for this setting; callers get null.
        return null;
    }

    @Override
    public InstrumentUpdater createInstrumentUpdater(Session session, final Contract2 contract,
                                                     final BaseSeries source, final ChartSeries target)
    {
        // No instrument updater exists either; callers get null.
        return null;
    }

    @Override
    public String getSettingKey()
    {
        // Same text as toString and getDisplayLabel.
        return Tags.SCHEDULE_TAG.getDisplayName();
    }

}
