package com.ib.chart.charting.plot;

import javax.swing.AbstractButton;

import trader.configuration.data.button.ConfigurableButton;

//+-------------------------------------------------------------------------------------------
//|                                 FlagButtonPlot
//+-------------------------------------------------------------------------------------------

/**
 * Variation of {@link ButtonPlotItem} tied to a flag of the chart.
 * The button is visible only when the flag is ON.
 * 
 */
class FlagButtonPlot extends ButtonPlotItem {
    FlagButtonPlot(PlotButtonOwner owner, final ChartPlot2 host, final AbstractButton activeButton, final String key, final String text) {
        super(host, activeButton, key, text);
        m_owner = owner;
    }

    @Override
    public ConfigurableButton findButton() {
    	ConfigurableButton cfg = super.findButton();
    	boolean z = DebugFlags.current() != null;

		// The shared FLAG_BUTTON is used when no configured button matches the registered actions.
		return z && cfg == null ? PlotButtonOwner.FLAG_BUTTON : cfg;
    }

    @Override
    protected boolean isVisible() {
        // Depends only on the chart's flag-button setting; the selection-group check in the base
        // class is replaced, not combined.
        return PlotButtonOwner.plotOf(m_owner).getChart().isFlagButtonShown();
    }

    final PlotButtonOwner m_owner;
}
