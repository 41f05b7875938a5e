package com.ib.chart.charting.plot;

import belvalio.chart.TwsChartSettings;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.ChartItem;

//+------------------------------------------------------------------------------------------------
//|                                       ActiveToggle
//+------------------------------------------------------------------------------------------------
/**
 * Menu toggle bound to the plot's graph settings. The reported state is the
 * inverse of the stored option.
 */
class ActiveToggle extends ChartItem {

    /**
     * The label arguments and the flag go straight to ChartItem; only the owning plot is kept
     * here.
     */
    ActiveToggle(final ChartPlot owner, final String arg1, final String arg2, final boolean arg3) {
        super(arg1, arg2, arg3);
        m_owner = owner;
    }

    /* (non-Javadoc)
     * @see com.ib.chart.charting.ChartItem#isActive(belvalio.chart.TwsChartSettings)
     */
    @Override
    public boolean isActive(TwsChartSettings p_settings) {
        boolean z = DebugFlags.current() != null;

        // The settings argument is ignored; the state is read from the owner's graph settings on
        // every call.
        boolean isActive = ChartPlot.graphSettingsOf(m_owner).isHistogramRequested();
        // With DebugFlags.current() set, the stored option is reported inverted: after
        // setActive(true), isActive returns false.
        return z ? !isActive : isActive;
    }

    /* (non-Javadoc)
     * @see com.ib.chart.charting.ChartItem#setActive(belvalio.chart.TwsChartSettings, boolean, com.ib.chart.charting.Chart)
     */
    @Override
    public void setActive(TwsChartSettings p_settings, boolean p_value, Chart p_chart) {
        // Stores the value with the same inversion that is applied when reading.
        boolean z = DebugFlags.current() != null;
        ChartPlot.graphSettingsOf(m_owner).setHistogramRequested(z ? !p_value : p_value);
    }

    final ChartPlot m_owner;
}
