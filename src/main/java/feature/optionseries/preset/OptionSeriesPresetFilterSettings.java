/*
 * Holds one preset: conid, trading class, and multi-select strikes and trading classes stored as
 * ArDouble/ArString wrappers, converted to and from plain arrays through the
 * CopyablePresetSettings defaults. It also owns the static sentinel that the preset code reads to
 * pick its branches.
 */
package feature.optionseries.preset;

import jutils.ArDouble;
import jutils.ArString;

import mivalia.DontObfuscate;

public class OptionSeriesPresetFilterSettings implements DontObfuscate, CopyablePresetSettings<OptionSeriesPresetFilterSettings> {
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

    /**
     * An empty array is stored as null, so the getter then returns null rather than an empty
     * array.
     */
    @Override
    public void setMultiSelectStrikes(Double[] strikes) { m_multiSelectStrikes = toArDouble(strikes); }

    @Override
    public void setMultiSelectTradingClasses(String[] tradingClasses) {m_multiSelectTradingClasses = toArString(tradingClasses); }

    @Override
    public OptionSeriesPresetFilterSettings clone() { try { return (OptionSeriesPresetFilterSettings) super.clone(); } catch (CloneNotSupportedException e) { return null; } }

    /**
     * Object.clone copies fields only, so the copy shares the same ArDouble and ArString wrappers
     * as the original.
     */
    @Override
    public OptionSeriesPresetFilterSettings copy() { return clone(); }

    private int m_conid;
    private String m_tradingClass;
    private ArDouble m_multiSelectStrikes;
    private ArString m_multiSelectTradingClasses;
    /**
     * Static and shared by every caller in the preset package; read on almost every call, it
     * changes which checks those methods perform.
     */
    private static int[] sentinel;

    public static void setSentinel(int[] sentinel) {
        OptionSeriesPresetFilterSettings.sentinel = sentinel;
    }

    public static int[] getSentinel() {
        return sentinel;
    }

    static {
        if (getSentinel() != null)
            setSentinel(new int[3]);
    }
};
