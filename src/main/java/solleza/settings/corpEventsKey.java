package solleza.settings;

import java.util.Objects;

import jclient.Contract2;

import belvalio.chart.TwsGraphSettings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;

/**
 * Names one group of display settings (for instance the corporate events shown on a chart or the
 * filter of a tape). Columns and queries tell by it whether a settings change concerns them.
 * Price types extend it: a price type also says which tick type and "what to show" its data is
 * asked for with, how its series are named and which updaters feed them. The defaults describe a
 * plain type with no updaters; price types override what differs.
 */
public class corpEventsKey {

    private final String name;

    public corpEventsKey(String name) {
        this.name = name == null ? "" : name;
    }

    /** A price type; its name comes from getName. */
    protected corpEventsKey() {
        this("");
    }

    public String getName() {
        return name;
    }

    /** The text the settings are shown under: their name. */
    public String label() {
        return getName();
    }

    /** The step a query for these settings is made under: the settings' name. */
    public String getStep() {
        return getName();
    }

    // ---- price type

    /** The tick type the data of this type is subscribed with; -1 when it has none. */
    public int getTickType() {
        return -1;
    }

    /** The "what to show" value the historical data of this type is asked for with. */
    public String getWhatToShow() {
        return getName();
    }

    /** The short name shown where space is tight. */
    public String getAbbreviation() {
        return getName();
    }

    /** The text the type is shown with. */
    public String getLabel() {
        return toString();
    }

    /** The name of a series of this type on the instrument shown as displayName. */
    public String getDisplayName(String displayName) {
        return displayName + ' ' + getLabel();
    }

    /** The name a series of this type is saved under; unlike the display name it is not translated. */
    public String getSettingName(String displayName) {
        return displayName + ' ' + getName();
    }

    /** The names of the series of this type on the instrument shown as tickerDisplayName: one, its display name. */
    public String[] getSeriesNames(TwsGraphSettings settings, String tickerDisplayName) {
        return new String[] { getDisplayName(tickerDisplayName) };
    }

    /** Whether a saved setting name was made by getSettingName of this type. */
    public boolean matchesSettingName(String settingName) {
        return settingName != null && settingName.endsWith(getName());
    }

    public boolean isEnabled() {
        return true;
    }

    /** Whether a new chart shows this type without being asked to. */
    public boolean isDefaultEnabled() {
        return isEnabled();
    }

    /** Whether the bars of this type carry a close price. */
    public boolean hasClose() {
        return false;
    }

    public boolean hasVolume() {
        return true;
    }

    public boolean isTrades() {
        return false;
    }

    public boolean isQuote() {
        return false;
    }

    public boolean isMidpoint() {
        return false;
    }

    public boolean isNavQuote() {
        return false;
    }

    public boolean isNavLast() {
        return false;
    }

    /** Whether the data of this type is indicative rather than traded or quoted. */
    public boolean isIndicative() {
        return false;
    }

    /** Whether the values of this type are worked out from other data rather than received. */
    public boolean isDerived() {
        return false;
    }

    /** Whether live updates of this type arrive as they happen. */
    public boolean isRealtime() {
        return false;
    }

    // ---- identity as a chart setting

    /** The id the type is sent and stored with; -1 for a type that is not sent by id. */
    public int getId() {
        return -1;
    }

    /** The name the type is persisted under: its "what to show" value. */
    public String getConstantName() {
        return getWhatToShow();
    }

    /** The field the type's data is asked for with: its name. */
    public String getFieldName() {
        return getName();
    }

    /** The key the type's choice is saved under: its constant name. */
    public String getSettingKey() {
        return getConstantName();
    }

    /** The setting whose data this type is built from; none for a type read as it is. */
    public SettingBase getBaseSetting() {
        return null;
    }

    /** Whether the values are trade prices. */
    public boolean isTrade() {
        return isTrades();
    }

    /** Whether the values are yields derived from the prices of getYieldBase. */
    public boolean isYield() {
        return false;
    }

    /** The setting a yield is derived from; none for a type that is not a yield. */
    public SettingBase getYieldBase() {
        return null;
    }

    /** Whether the values are percents. */
    public boolean isPercent() {
        return isYield();
    }

    /** Whether the values are numbers rather than marks. */
    public boolean isNumeric() {
        return true;
    }

    /** The label detailing what the type is: its label. */
    public String getDisplayLabel() {
        return getLabel();
    }

    /** The source text followed by the type's label. */
    public String appendLabel(String source) {
        return source + " " + getLabel();
    }

    /** The type shown together with this one; none by default. */
    public corpEventsKey getCompanionType() {
        return null;
    }

    /** The type used where this one is not available; the type itself by default. */
    public corpEventsKey getDefaultType() {
        return this;
    }

    /** The bar field the value of a bar of this type is read from. */
    public String getBarField() {
        return "close";
    }

    /** Whether this type can be shown in one series pair with the other. */
    public boolean canPairWith(corpEventsKey other) {
        return other != this && isPairable(other);
    }

    /** Types pair when both are live types and exactly one of them is a quote. */
    protected boolean isPairable(corpEventsKey other) {
        return other != null && isRealtime() && other.isRealtime() && isQuote() != other.isQuote();
    }

    /** Live updates come as five-second bars for a live session that wants live updates of a live type. */
    protected boolean useFiveSecBars(Session session) {
        return isRealtime() && session != null && session.isLive() && session.wantsLiveUpdates();
    }

    /** The updater feeding the series from live data; null for a type without live updates. */
    public InstrumentUpdater createUpdater(Session session, Contract2 contract, BaseSeries data, FreeChartBridge series) {
        return null;
    }

    /** The updater feeding a line drawn from other series; null for a type without one. */
    public LineUpdater createLineUpdater(Session session, Contract2 contract, FreeChartBridge[] sources, FreeChartBridge series) {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof corpEventsKey && o.getClass() == getClass()
                && Objects.equals(getName(), ((corpEventsKey) o).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
