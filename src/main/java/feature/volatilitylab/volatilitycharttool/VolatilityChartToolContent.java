/*
 * Holds the settings of one volatility chart tool view: the chart mode, the expiry, comparison and
 * historical-volatility selections, the time period, and the display and simplified-style options.
 * initDefaults fills in unset parts and resets the nested settings objects. copyFrom applies
 * another instance's values to this one, and equals and hashCode compare the settings by value.
 * The content also creates its state object and its renderer.
 */
package feature.volatilitylab.volatilitycharttool;

import feature.volatilitylab.base.ComparisonContent;
import feature.volatilitylab.base.OptionExpiresSetting;
import feature.volatilitylab.base.SoloExpirySetting;
import feature.volatilitylab.base.VolatilityLabContent;
import feature.volatilitylab.ui.HistVolSelectionList;

import solleza.settings.TimePeriod;
import solleza.settings.TimePeriods;

import java.awt.Color;
import java.io.Serializable;

import jutils.ListSearchUtils;
import jutils.StringUtils;

public class VolatilityChartToolContent extends VolatilityLabContent<VolatilityChartToolState>
        implements feature.volatilitylab.base.HasExpiresSetting,
                   feature.volatilitylab.base.HasComparisonContent,
                   feature.volatilitylab.base.HasHistVolSelection,
                   feature.volatilitylab.base.HasTimePeriod,
                   feature.volatilitylab.base.HasSoloExpirySetting {
    /**
     * Read through createChartModel, which returns this value as it is rather than building a new
     * model. It stays null until initDefaults or setMode runs.
     */
    private VolatilityChartToolMode m_mode;

    private HistVolSelectionList m_selectedHistVolDays;
    private OptionExpiresSetting m_expiresSetting;
    private ComparisonContent    m_comparisonContent;
    private TimePeriod           m_timePeriod;
    private SoloExpirySetting    m_soloExpirySetting;
    private boolean              m_displayUnderlyingPrice   = true;
    private boolean              m_displayUnderlyingImplVol = true;
    private boolean              m_simplified;
    private Color                m_simplifiedLineColor;
    private Color                m_simplifiedBgColor;
    /**
     * Stays 0 until set; initDefaults sets none of the simplified style fields.
     */
    private float                m_simplifiedLineWidth;

    @Override
    public VolatilityChartToolMode createChartModel() {
        return m_mode;
    }

    @Override
    public HistVolSelectionList getSelectedHistVolDays() {
        return m_selectedHistVolDays;
    }

    @Override
    public OptionExpiresSetting getExpiresSetting() {
        return m_expiresSetting;
    }

    public boolean isDisplayUnderlyingPrice() {
        return m_displayUnderlyingPrice;
    }

    @Override
    public ComparisonContent getComparisonContent() {
        return m_comparisonContent;
    }

    @Override
    public TimePeriod getTimePeriod() {
        return m_timePeriod;
    }

    @Override
    public SoloExpirySetting getSoloExpirySetting() {
        return m_soloExpirySetting;
    }

    public boolean isDisplayUnderlyingImplVol() {
        return m_displayUnderlyingImplVol;
    }

    public boolean isSimplified() {
        return m_simplified;
    }

    public Color getSimplifiedLineColor() {
        return m_simplifiedLineColor;
    }

    public Color getSimplifiedBgColor() {
        return m_simplifiedBgColor;
    }

    public float getSimplifiedLineWidth() {
        return m_simplifiedLineWidth;
    }

    public void setMode(VolatilityChartToolMode mode) {
        m_mode = mode;
    }

    public void setDisplayUnderlyingPrice(boolean displayUnderlyingPrice) {
        m_displayUnderlyingPrice = displayUnderlyingPrice;
    }

    @Override
    public void setTimePeriod(TimePeriod timePeriod) {
        m_timePeriod = timePeriod;
    }

    public void setDisplayUnderlyingImplVol(boolean displayUnderlyingImplVol) {
        m_displayUnderlyingImplVol = displayUnderlyingImplVol;
    }

    public void setSimplified(boolean simplified) {
        m_simplified = simplified;
    }

    public void setSimplifiedLineColor(Color simplifiedLineColor) {
        m_simplifiedLineColor = simplifiedLineColor;
    }

    public void setSimplifiedBgColor(Color simplifiedBgColor) {
        m_simplifiedBgColor = simplifiedBgColor;
    }

    public void setSimplifiedLineWidth(float simplifiedLineWidth) {
        m_simplifiedLineWidth = simplifiedLineWidth;
    }

    /**
     * All nested settings start as null, so initDefaults must run before copyFrom or
     * getSoloExpiryLabel is used.
     */
    public VolatilityChartToolContent() {}

    VolatilityChartToolContent(VolatilityChartToolContent that) {
        // initDefaults runs first so that the nested settings objects exist before copyFrom
        // updates them.
        initDefaults();
        copyFrom(that);
    }

    @Override public void initDefaults() {
        super.initDefaults();

        if (m_mode == null) m_mode = VolatilityChartToolMode.HISTORICAL_VOLATILITY;
        if (m_expiresSetting == null) m_expiresSetting = new OptionExpiresSetting();
        // The expiry, comparison and solo expiry settings are reset even if they already existed,
        // so calling this on an instance already in use clears those choices. The mode, the
        // histvol days and the time period are kept if already set.
        m_expiresSetting.initDefaults();
        if (m_comparisonContent == null) m_comparisonContent = new ComparisonContent();
        m_comparisonContent.clear();
        if (m_selectedHistVolDays == null) m_selectedHistVolDays = HistVolSelectionList.createDefault();
        if (m_timePeriod == null) m_timePeriod = TimePeriods.PERIOD_20;
        if (m_soloExpirySetting == null) m_soloExpirySetting = new SoloExpirySetting();
        m_soloExpirySetting.initDefaults();
    }

    /** Copies all settings from the given content; returns true if they differed. */
    public boolean copyFrom(VolatilityChartToolContent that) {
        // The difference is checked before any field is copied, and because it goes through
        // equals, the simplified fields count toward it.
        boolean ret = !this.equals(that);
        // createChartModel returns that.m_mode directly.
        m_mode = that.createChartModel();
        m_displayUnderlyingPrice = that.m_displayUnderlyingPrice;
        m_displayUnderlyingImplVol = that.m_displayUnderlyingImplVol;
        m_timePeriod = that.m_timePeriod;
        // The nested settings keep their own objects and take that's values through updateFrom.
        // The time period and colours are assigned by reference.
        m_soloExpirySetting.updateFrom(that.m_soloExpirySetting);
        m_expiresSetting.updateFrom(that.m_expiresSetting);
        m_comparisonContent.updateFrom(that.m_comparisonContent);
        m_selectedHistVolDays.updateFrom(that.m_selectedHistVolDays);
        m_simplified = that.m_simplified;
        m_simplifiedBgColor = that.m_simplifiedBgColor;
        m_simplifiedLineColor = that.m_simplifiedLineColor;
        m_simplifiedLineWidth = that.m_simplifiedLineWidth;
        return ret;
    }

    @Override public boolean equals(Object oth) {
        // a non-null result already decides equality
        Boolean sameType = ListSearchUtils.sameTypeOrNull(this, oth);
        if (sameType != null) return sameType;
        // The mode is compared by identity. Every other field goes through StringUtils.areEqual,
        // with the primitive fields boxed and cast to Object.
        return m_mode == ((VolatilityChartToolContent) oth).m_mode &&
               m_displayUnderlyingPrice == ((VolatilityChartToolContent) oth).m_displayUnderlyingPrice &&
               m_displayUnderlyingImplVol == ((VolatilityChartToolContent) oth).m_displayUnderlyingImplVol &&
               StringUtils.areEqual(m_soloExpirySetting, ((VolatilityChartToolContent) oth).m_soloExpirySetting) &&
               StringUtils.areEqual((Object) m_timePeriod, (Object) ((VolatilityChartToolContent) oth).m_timePeriod) &&
               StringUtils.areEqual(m_expiresSetting, ((VolatilityChartToolContent) oth).m_expiresSetting) &&
               StringUtils.areEqual(m_selectedHistVolDays, ((VolatilityChartToolContent) oth).m_selectedHistVolDays) &&
               StringUtils.areEqual(m_comparisonContent, ((VolatilityChartToolContent) oth).m_comparisonContent) &&
               StringUtils.areEqual((Object) Boolean.valueOf(m_simplified),
                       (Object) Boolean.valueOf(((VolatilityChartToolContent) oth).m_simplified)) &&
               StringUtils.areEqual(m_simplifiedBgColor, ((VolatilityChartToolContent) oth).m_simplifiedBgColor) &&
               StringUtils.areEqual(m_simplifiedLineColor, ((VolatilityChartToolContent) oth).m_simplifiedLineColor) &&
               StringUtils.areEqual((Object) Float.valueOf(m_simplifiedLineWidth),
                       (Object) Float.valueOf(((VolatilityChartToolContent) oth).m_simplifiedLineWidth));
    }

    @Override public int hashCode() {
        // Only the mode, the period, the two display flags and the nested settings go into the
        // hash; the simplified fields are left out. Equal objects still get equal hashes, because
        // equals checks every field hashed here.
        return StringUtils.hashOf(new Serializable[]{m_mode, m_timePeriod, m_displayUnderlyingPrice,
                m_displayUnderlyingImplVol, m_selectedHistVolDays, m_expiresSetting, m_comparisonContent,
                m_soloExpirySetting});
    }

    @Override public VolatilityChartToolState getUnderlying() {
        // Each call builds a new state object around this content.
        return new VolatilityChartToolState(this);
    }

    @Override
    public ChartRenderer createRenderer(VolatilityChartToolState s) {
        // The state argument is not used; the renderer is built from this content alone.
        return new ChartRenderer(this);
    }

    @Override
    public String toString() {
        // Falls back to the default Object text while the mode is null, as it is on a content that
        // has not run initDefaults.
        return m_mode == null ? super.toString() : m_mode.toString(this);
    }

    public String getSoloExpiryLabel() {
        // Needs the solo expiry setting to exist, so this fails with NullPointerException on a
        // content that has not run initDefaults.
        return m_soloExpirySetting.getSelectedExpiry();
    }
}
