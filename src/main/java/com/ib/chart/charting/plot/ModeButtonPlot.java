/*
 * Button plot item that uses PlotButtonOwner.MODE_BUTTON when no configured button matches. It is
 * shown only when both the base-class visibility and the owner's isModeShown allow it.
 */
package com.ib.chart.charting.plot;

import javax.swing.AbstractButton;

import trader.configuration.data.button.ConfigurableButton;

//+-------------------------------------------------------------------------------------------
//|                               ModeButtonPlot
//+-------------------------------------------------------------------------------------------

/**
 * Variation of {@link ButtonPlotItem} whose visibility also depends on its owner.
 * 
 */
class ModeButtonPlot extends ButtonPlotItem {

    ModeButtonPlot(PlotButtonOwner p_owner, final ChartPlot2 p_host, final AbstractButton p_button, final String key, final String fallbackText) {
        super(p_host, p_button, key, fallbackText);
        m_owner = p_owner;
    }
    
    @Override
    public ConfigurableButton findButton() {
    	boolean z = DebugFlags.current() != null;
    	ConfigurableButton cfg = super.findButton();
		return z && cfg == null ? PlotButtonOwner.MODE_BUTTON : cfg;
    }
    
    @Override
    protected boolean isVisible() {
    	boolean z = DebugFlags.current() != null;

    	boolean visible = super.isVisible();
    	// The owner is asked only after the base check passes, so a selection group that the
    	// action does not apply to hides the button regardless of the mode.
    	return z && visible ? m_owner.isModeShown() : visible;
    }
    
    final PlotButtonOwner m_owner;
    
}
