package feature.volatilitylab.skew;

import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.NameMatchPredicate;
import feature.volatilitylab.base.OptionExpiresSetting;
import feature.volatilitylab.base.StrikeSelectionSetting;
import feature.volatilitylab.base.VolatilityLabContent;
import feature.volatilitylab.base.VolatilityLabHelper;
import feature.volatilitylab.base.expirationKey;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jutils.ListSearchUtils;
import jutils.StringUtils;

/**
 * Settings of one skew chart tab: the mode, the chart type chosen for each mode, the strike range,
 * the expiries shown, and for a time lapse the date and the dates compared. initDefaults creates
 * the sub-settings once and copyFrom updates them in place.
 */
public class OptionSkewContent extends VolatilityLabContent<SkewPanelController>
        implements NameMatchPredicate, expirationKey {
    private OptionSkewMode m_mode;
    private final Map<OptionSkewMode, ChartType> m_chartTypes = new EnumMap<>(OptionSkewMode.class);
    private StrikeSelectionSetting m_strikeSetting;
    private OptionExpiresSetting m_expiresSetting;
    /** The date (yyyyMMdd) a time lapse starts from; null for today. */
    private String m_dateString;
    /** The dates compared in a time lapse or a comparison. */
    private final List<CustomDate> m_dates = new ArrayList<>();

    public OptionSkewContent() {
    }

    /** A copy of the content, with sub-settings of its own. */
    OptionSkewContent(OptionSkewContent that) {
        initDefaults();
        copyFrom(that);
    }

    @Override public void initDefaults() {
        super.initDefaults();
        if (m_mode == null) m_mode = OptionSkewMode.MULTIEXPIRY;
        if (m_strikeSetting == null) m_strikeSetting = new StrikeSelectionSetting();
        m_strikeSetting.ensureStrikeType();
        if (m_expiresSetting == null) m_expiresSetting = new OptionExpiresSetting();
        m_expiresSetting.initDefaults();
    }

    public OptionSkewMode getMode() {
        return m_mode;
    }

    public void setMode(OptionSkewMode mode) {
        m_mode = mode;
    }

    /** The chart type of the current mode; null when none was chosen. */
    public ChartType getChartType() {
        return getCurrentChartType();
    }

    /** The chart type of the current mode, as the skew manager reads it. */
    public ChartType getType() {
        return getChartType();
    }

    /** The series shown: one for each shown expiry. */
    public OptionExpiresSetting getSeries() {
        return m_expiresSetting;
    }

    /** The latest expiry shown, the one the strike range is measured to; null when none is shown. */
    public String getLabelKey() {
        return m_expiresSetting == null ? null : VolatilityLabHelper.getLatestDate(m_expiresSetting.getShownExpiries());
    }

    public ChartType getCurrentChartType() {
        return m_mode == null ? null : m_chartTypes.get(m_mode);
    }

    public ChartType getChartType(OptionSkewMode mode) {
        return m_chartTypes.get(mode);
    }

    public void setChartType(OptionSkewMode mode, ChartType type) {
        if (type == null) {
            m_chartTypes.remove(mode);
        } else {
            m_chartTypes.put(mode, type);
        }
    }

    @Override public StrikeSelectionSetting getStrikeSetting() {
        return m_strikeSetting;
    }

    public StrikeSelectionSetting getStrikeSelection() {
        return m_strikeSetting;
    }

    @Override public OptionExpiresSetting getExpiresSetting() {
        return m_expiresSetting;
    }

    public String getDateString() {
        return m_dateString;
    }

    public void setDateString(String dateString) {
        m_dateString = dateString;
    }

    /** The dates compared, as the chart's date legend shows them. */
    public List<CustomDate> getExchangeSelection() {
        return new ArrayList<>(m_dates);
    }

    public void setExchangeSelection(List<CustomDate> dates) {
        m_dates.clear();
        if (dates != null) {
            m_dates.addAll(dates);
        }
    }

    /** Copies all settings from the given content; returns true if they differed. */
    public boolean copyFrom(OptionSkewContent that) {
        boolean ret = !this.equals(that);
        m_mode = that.m_mode;
        m_chartTypes.clear();
        m_chartTypes.putAll(that.m_chartTypes);
        if (that.m_strikeSetting != null) m_strikeSetting.updateFrom(that.m_strikeSetting);
        if (that.m_expiresSetting != null) m_expiresSetting.updateFrom(that.m_expiresSetting);
        m_dateString = that.m_dateString;
        setExchangeSelection(that.m_dates);
        return ret;
    }

    @Override public boolean equals(Object oth) {
        Boolean sameType = ListSearchUtils.sameTypeOrNull(this, oth);
        if (sameType != null) return sameType;
        OptionSkewContent that = (OptionSkewContent) oth;
        return m_mode == that.m_mode
                && m_chartTypes.equals(that.m_chartTypes)
                && StringUtils.areEqual(m_strikeSetting, that.m_strikeSetting)
                && StringUtils.areEqual(m_expiresSetting, that.m_expiresSetting)
                && StringUtils.areEqual(m_dateString, that.m_dateString)
                && m_dates.equals(that.m_dates);
    }

    @Override public int hashCode() {
        return StringUtils.hashOf(m_mode, m_chartTypes, m_strikeSetting, m_dateString, m_dates);
    }

    @Override public SkewPanelController getUnderlying() {
        return new SkewPanelController(this);
    }

    @Override public OptionSkewMode createChartModel() {
        return m_mode;
    }

    @Override public String toString() {
        return m_mode == null ? super.toString() : "skew " + m_mode;
    }
}
