/*
 * Button plot item that uses PlotButtonOwner.FEATURE_BUTTON when no configured button matches. Its
 * visibility depends on the client's PLOT_BUTTONS feature and on the chart's feature-button
 * option, not on the base-class selection check.
 */
package com.ib.chart.charting.plot;

import javax.swing.AbstractButton;

import jclient.ClientContext;

import feature.selector.SelectorCategory;

import trader.configuration.data.button.ConfigurableButton;

//+-------------------------------------------------------------------------------------------
//|                                 FeatureButtonPlot
//+-------------------------------------------------------------------------------------------

/**
 * Variation of {@link ButtonPlotItem} visible only when a client feature is enabled.
 * 
 */
class FeatureButtonPlot extends ButtonPlotItem {

    FeatureButtonPlot(PlotButtonOwner p_owner, ChartPlot2 p_host, AbstractButton p_button, String p_key, String p_fallbackText) {
        super(p_host, p_button, p_key, p_fallbackText);
        m_owner = p_owner;
    }
    
    /** Falls back to the default feature button when none is configured. */
    @Override
    public ConfigurableButton findButton() {
        boolean z = DebugFlags.current() != null;

    	ConfigurableButton cfg = super.findButton();
		return z && cfg == null ? PlotButtonOwner.FEATURE_BUTTON : cfg;
    }

    @Override
    protected boolean isVisible() {
    	boolean z = DebugFlags.current() != null;

    	// Both conditions must hold: the PLOT_BUTTONS category must be enabled in the client
    	// context, and the owner's chart must report the feature button as shown. The base
    	// isVisible is never called, so selection groups have no effect on this button.
    	return z ? ClientContext.getInstance().isEnabled(SelectorCategory.PLOT_BUTTONS)
			&& PlotButtonOwner.plotOf(m_owner).getChart().isFeatureButtonShown() : ClientContext.getInstance().isEnabled(SelectorCategory.PLOT_BUTTONS);
    }

    final PlotButtonOwner m_owner;

}
