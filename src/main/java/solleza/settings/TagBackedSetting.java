/*
 * Holds the shared behaviour of settings fixed by an id, a field name, a label key and a tag, all
 * given to the constructor. The label key serves as the constant name, the toString value and the
 * raw label suffix. The tag supplies the display label, appended label and description. Unless a
 * subclass overrides them, these settings build no updaters, report no cumulative, percent or
 * average flag, and default to period 9.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;

import jclient.Contract2;

import trader.common.tag.Tag;

abstract class TagBackedSetting extends SettingBase
{

    private final int id;
    private final String fieldName;
    private final Tag tag;
    private final String labelKey;

    /**
     * The argument order differs from the field order: field name comes before label key and the
     * tag comes last, as in (37, "DaysShort", "Days to Cover", tag).
     */
    TagBackedSetting(final int constant, final String fieldName, final String labelKey, final Tag tag)
    {
        this.id = constant;
        this.fieldName = fieldName;
        this.labelKey = labelKey;
        this.tag = tag;
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public String getFieldName()
    {
        return fieldName;
    }

    @Override
    public boolean isCumulative()
    {
        return false;
    }

    @Override
    public boolean isPercent()
    {
        return false;
    }

    @Override
    public boolean isAverage()
    {
        return false;
    }

    @Override
    public String getConstantName()
    {
        return labelKey;
    }

    @Override
    public String appendLabel(final String source)
    {
        return source + " " + tag.getDisplayName();
    }

    /**
     * Appends the label key rather than the tag's display name, so matchesSuffix accepts the
     * result: "X Days to Cover" ends with "Days to Cover".
     */
    @Override
    public String appendRawLabel(final String source)
    {
        return source + " " + getConstantName();
    }

    @Override
    public String getDisplayLabel()
    {
        return tag.getDisplayName();
    }

    @Override
    public boolean matchesSuffix(final String label)
    {
        return label.endsWith(getConstantName());
    }

    @Override
    public boolean isHidden()
    {
        return false;
    }

    @Override
    public TimePeriod getDefaultPeriod()
    {
        return TimePeriods.PERIOD_9;
    }

    @Override
    public InstrumentUpdater createInstrumentUpdater(Session session, final Contract2 contract2,
                                                     final BaseSeries source, final ChartSeries target)
    {
        // Both updater factories return null, so any subclass that does not override them produces
        // neither an instrument nor a line updater.
        return null;
    }

    @Override
    public LineUpdater createLineUpdater(Session session, final Contract2 contract, final ChartSeries[] targets,
                                         final ChartSeries target)
    {
        return null;
    }

    @Override
    public String toString()
    {
        return labelKey;
    }

    @Override
    public String getDescription()
    {
        return tag.getDisplayName();
    }

}
