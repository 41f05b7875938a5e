package feature.optionseries;

import java.io.Serializable;

import feature.optionseries.preset.CopyablePresetSettings;
import jutils.ArDouble;
import jutils.ArString;

/**
 * The filter of an option series view for one underlying: its trading class and the strikes and
 * trading classes picked, kept under the id of the chain request they filter.
 */
public class OptionSeriesFilterSettings implements Serializable, CopyablePresetSettings<OptionSeriesFilterSettings> {
    private static final long serialVersionUID = 1L;

    private int m_requestId;
    private int m_conid;
    private String m_tradingClass;
    private ArDouble m_multiSelectStrikes;
    private ArString m_multiSelectTradingClasses;
    private OptionSeriesViewStyle m_viewStyle;
    private int m_strikeRange;

    public OptionSeriesFilterSettings() {
    }

    public OptionSeriesFilterSettings(int requestId, int conid) {
        m_requestId = requestId;
        m_conid = conid;
    }

    /** The id of the chain request the settings filter. */
    public int getRequestId() { return m_requestId; }

    public void setRequestId(int requestId) { m_requestId = requestId; }

    @Override
    public int getConid() { return m_conid; }

    @Override
    public String getTradingClass() { return m_tradingClass; }

    @Override
    public Double[] getMultiSelectStrikes() { return toDoubleArray(m_multiSelectStrikes); }

    @Override
    public String[] getMultiSelectTradingClasses() { return toStringArray(m_multiSelectTradingClasses); }

    @Override
    public void setConid(int conid) { m_conid = conid; }

    @Override
    public void setTradingClass(String tradingClass) { m_tradingClass = tradingClass; }

    @Override
    public void setMultiSelectStrikes(Double[] strikes) { m_multiSelectStrikes = toArDouble(strikes); }

    @Override
    public void setMultiSelectTradingClasses(String[] tradingClasses) { m_multiSelectTradingClasses = toArString(tradingClasses); }

    /** A copy sharing the strike and trading class arrays, which are replaced, never changed. */
    @Override
    public OptionSeriesFilterSettings copy() {
        OptionSeriesFilterSettings c = new OptionSeriesFilterSettings(m_requestId, m_conid);
        c.m_tradingClass = m_tradingClass;
        c.m_multiSelectStrikes = m_multiSelectStrikes;
        c.m_multiSelectTradingClasses = m_multiSelectTradingClasses;
        c.m_viewStyle = m_viewStyle;
        c.m_strikeRange = m_strikeRange;
        return c;
    }

    /** The view style the series were filtered in when the settings were saved; null before. */
    public OptionSeriesViewStyle getFilter() { return m_viewStyle; }

    public void setFilter(OptionSeriesViewStyle viewStyle) { m_viewStyle = viewStyle; }

    /** The number of strikes shown on each side of the money; 0 shows all. */
    public int getStrikeRange() { return m_strikeRange; }

    public void setStrikeRange(int strikeRange) { m_strikeRange = Math.max(0, strikeRange); }
}
