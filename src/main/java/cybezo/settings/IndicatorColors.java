package cybezo.settings;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorSpec;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.OutputDescriptor;

import solleza.indicator.IndicatorDescriptor;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/** Manages the indicators' colors used in a chart. */
public class IndicatorColors implements DontObfuscate, Cloneable {
    private IndicatorColorMap m_colorMap = new IndicatorColorMap();
    /**
     * Last color handed out; null means the next new color is ConstantChartColor.FIRST.
     */
    private ConstantChartColor m_lastUsedChartColor;

    /**
     * True if the output has any drawing flag; cntVrbls counts only outputs for which this holds.
     */
    public static boolean hasAnyFlag(OutputDescriptor od) {
        return od.isLine()
               || od.isDayLine()
               || od.isFixedPeriodLine()
               || od.isShape()
               || od.isBar()
               || od.isHorizontalLines()
               || od.isArrow();
    }

    public static boolean isShown(InputDescriptor input) {
        return input.show();
    }

    /**
     * Creates and stores a color when none exists, so this never returns null.
     */
    public AdjustableChartColor getColor(IndicatorSpec indicator, int index, boolean byName) {
        return getOrCreateColor(indicator, index, byName, true);
    }

    /** Looks up the indicator descriptor by the period's indicator key; falls back to the given one when
     * there is no period or its key is empty. */
    private IndicatorSpec resolveDescriptor(ChartPeriod period, IndicatorSpec describe) {
        if (period != null ) {
            if (!StringUtils.isEmpty(period.indicatorKey()) ) {
                // A non-empty period key replaces the given descriptor entirely.
                describe = IndicatorDescriptor.lookup(period.indicatorKey());
            }
        }
        return describe;
    }

    public AdjustableChartColor getOrCreateColor(IndicatorSpec describe, int index, boolean byName, boolean create) {
        return resolveColor(null, describe, index, byName, create);
    }
    /** Get the color from a color map using a color setting key.
     * @param period - Optional ChartPeriod whose indicator key selects the indicator descriptor.
     * @param describe - The indicator descriptor used when no period key is available.
     * @param index - The index of the series within the indicator.
     * @param nameOvrd - Selects the key variant used for the series.
     * @param createColorIfDoesntExist - create and store the next chart color if none is found.
     * @return the resolved chart color, or null if none exists and none was created.
     * **/
    public AdjustableChartColor resolveColor(ChartPeriod period, IndicatorSpec describe, int index, boolean nameOvrd, boolean createColorIfDoesntExist) {
        AdjustableChartColor ccs;
        IndicatorSeriesKeyParamless alt;

        describe = resolveDescriptor(period, describe);

        // The primary key uses the input-side series key, and the alternate key uses the
        // output-side one.
        IndicatorSeriesKeyParamless kl = buildKey(describe, index, nameOvrd);

        ccs = m_colorMap.get(kl);

        if(ccs == null) {
            // Try the alternate key and move a color found there to the primary key.
            alt = buildAltKey(describe, index, nameOvrd);
            // When both keys are equal, the lookup above already missed, so there is nothing to
            // move.
            if(! alt.equals(kl) ) {
                // A color found under the alternate key moves to the primary key. Later lookups
                // hit it directly, and the alternate entry is gone.
                ccs = m_colorMap.remove(alt);
                if(ccs != null) {
                    m_colorMap.put(kl, ccs);
                }
            }
        }

        // Each created color advances m_lastUsedChartColor, so new series get consecutive colors
        // in creation order.
        if(ccs == null && createColorIfDoesntExist) {
            // Create and store key.
            ConstantChartColor nextColor =  nextChartColor();
            ccs = new AdjustableChartColor(nextColor);
            m_colorMap.put(kl, ccs);
        }

        return ccs;
    }
    // Checks whether a color is stored under the primary or the alternate key.
    public boolean containsColor(ChartPeriod period, IndicatorSpec describe, int index, boolean byName) {
        boolean result;

        describe = resolveDescriptor(period, describe);
        result = m_colorMap.containsKey(buildKey(describe, index, byName));
        if(! result) {
            result = m_colorMap.containsKey(buildAltKey(describe, index, byName));
        }

        return result;
    }
    public boolean hasColor(IndicatorSpec describe, int index, boolean byName) {
        return containsColor(null, describe, index, byName);
    }
    private IndicatorSeriesKeyParamless buildAltKey(IndicatorSpec describe,int index,boolean nameOvrd) {
        String key1 = describe.uiClassName(),
                keySeries = IndicatorSeriesKeyParamless.buildOutputKey(describe,describe.indicator(),index,nameOvrd);
        IndicatorSeriesKeyParamless altKl = new IndicatorSeriesKeyParamless(key1,keySeries);

        return altKl;
    }
    private IndicatorSeriesKeyParamless buildKey(IndicatorSpec describe,int index, boolean nameOvrd) {
        String key1 = describe.uiClassName(),
                keySeries = IndicatorSeriesKeyParamless.buildInputKey(describe,describe.indicator(),index,nameOvrd);
        return new IndicatorSeriesKeyParamless(key1,keySeries);
    }
    /**
     * Returns FIRST on a new or cleared instance, then forIndex(last index + 1) on each call.
     * Range handling is left to forIndex.
     */
    private ConstantChartColor nextChartColor() {
        ConstantChartColor result;

        if (m_lastUsedChartColor == null) {
            result = ConstantChartColor.FIRST;
        } else {
            result = ConstantChartColor.forIndex(m_lastUsedChartColor.index() + 1);
        }

        m_lastUsedChartColor = result;

        return result;
    }

    /** Creates a copy of this with a cloned color map. */
    public IndicatorColors copy() {
        IndicatorColors dup = new IndicatorColors();

        dup.m_colorMap = m_colorMap.clone();
        dup.m_lastUsedChartColor = m_lastUsedChartColor;

        return dup;
    }

    /**
     * Also resets the color sequence, so the next new color is FIRST again.
     */
    public void clear() {
        m_colorMap.clear();
        m_lastUsedChartColor = null;
    }

    /** Copies this object's colors into the other and keeps the higher last used color there. */
    public void mergeFrom(IndicatorColors other) {
        // This writes into other, not into this. Keys already in other are overwritten with copies
        // of this object's colors.
        other.m_colorMap.putAll(m_colorMap.clone() );

        // Example: other at index 3 and this at 5 gives other 5; other at 5 and this at 3 keeps 5.
        // If this has none, other is unchanged.
        if (m_lastUsedChartColor != null && other.m_lastUsedChartColor != null ) {
            if (other.m_lastUsedChartColor.index() < m_lastUsedChartColor.index() ) {
                other.m_lastUsedChartColor = m_lastUsedChartColor;
            }
        } else if (m_lastUsedChartColor != null ) {
            other.m_lastUsedChartColor = m_lastUsedChartColor;
        }
    }

    /**
     * Delegates to copy() and never throws, despite the signature.
     */
    @Override public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
