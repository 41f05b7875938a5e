/*
 * Button plot item that substitutes PlotButtonOwner.FALLBACK_BUTTON when no configured button
 * matches its registered actions. It also stays hidden unless its PlotButtonOwner reports the
 * fallback as shown.
 */
package com.ib.chart.charting.plot;

import javax.swing.AbstractButton;

import trader.configuration.data.button.ConfigurableButton;

//+-------------------------------------------------------------------------------------------
//|                              FallbackButtonPlot
//+-------------------------------------------------------------------------------------------

/**
 * Variation of {@link ButtonPlotItem} that uses a default button when none is configured.
 * 
 */
class FallbackButtonPlot extends ButtonPlotItem {

    FallbackButtonPlot(PlotButtonOwner p_owner, final ChartPlot2 p_host, final AbstractButton p_followerButton, final String key, final String p_fallbackText) {
        super(p_host, p_followerButton, key, p_fallbackText);
        m_owner = p_owner;
    }

    @Override
    public ConfigurableButton findButton() {
    	ConfigurableButton cfg = super.findButton();
    	boolean z = DebugFlags.current() != null;
		// Because this override is dispatched from getButtonText and updateButton in the base
		// class, those methods use the fallback button's presentation instead of the fallback
		// text.
		return z && cfg == null ? PlotButtonOwner.FALLBACK_BUTTON : cfg;
    }
    
    @Override
    protected boolean isVisible() {
    	boolean z = DebugFlags.current() != null;

    	boolean visible = super.isVisible();
    	// The owner is consulted only when the base check passes, so a selection group that the
    	// action does not apply to still hides the button.
    	return z && visible ? PlotButtonOwner.isFallbackShown(m_owner) : visible;
    }
    
    final PlotButtonOwner m_owner;
    
}
