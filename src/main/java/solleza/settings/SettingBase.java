package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.update.InstrumentUpdater;
import solleza.xml.Query;

import jclient.Contract2;

/**
 * Base of the settings that describe one data field (a ratio, a rate, a count): its field name,
 * the label texts built from it and how its values are shown. The general ChartSetting texts and
 * query come from these.
 */
abstract class SettingBase extends ChartSetting {

    /** The name of the data field the setting asks for. */
    public abstract String getFieldName();

    /** Values add up over time. */
    public abstract boolean isCumulative();

    /** Values are percents. */
    public abstract boolean isPercent();

    /** Values are averages. */
    public abstract boolean isAverage();

    /** The source label followed by the setting's display text. */
    public abstract String appendLabel(String source);

    /** The source label followed by the setting's constant name. */
    public abstract String appendRawLabel(String source);

    /** The text the setting is shown with. */
    public abstract String getDisplayLabel();

    /** Whether the label ends with this setting's suffix. */
    public abstract boolean matchesSuffix(String label);

    /** Hidden settings are not offered in the choosers. */
    public abstract boolean isHidden();

    /** The time period a chart of this setting opens with. */
    public abstract TimePeriod getDefaultPeriod();

    /** What the setting shows, for tooltips. */
    public abstract String getDescription();

    /** The updater feeding the target series from live data; null when the setting has none. */
    public abstract InstrumentUpdater createInstrumentUpdater(Session session, Contract2 contract, BaseSeries source,
            ChartSeries target);

    @Override
    public String withSuffix(String prefix) {
        return appendLabel(prefix);
    }

    @Override
    public String withLabel(String prefix) {
        return appendRawLabel(prefix);
    }

    @Override
    public String getDisplayName() {
        return getDisplayLabel();
    }

    @Override
    public String getTitle() {
        return getDescription();
    }

    @Override
    public String getShortName() {
        return toString();
    }

    @Override
    public void addQueryFields(Query query) {
        query.addField(getFieldName());
    }

    @Override
    public InstrumentUpdater createUpdater(Session session, Contract2 contract, BaseSeries data, ChartSeries series) {
        return createInstrumentUpdater(session, contract, data, series);
    }
}
