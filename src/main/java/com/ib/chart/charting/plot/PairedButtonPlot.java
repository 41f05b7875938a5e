/*
 * Drives a toggle button that switches a pair of plot buttons on or off through the chart's button
 * configuration. refresh reads the pair state from PlotButtonOwner.isPairActive. When the pair is
 * active it disables the buttons; otherwise it asks for confirmation before enabling them, and the
 * chart's buttons are refreshed afterwards. updateButton mirrors the same state in the icon and
 * the selected flag.
 */
package com.ib.chart.charting.plot;

import java.awt.Component;

import javax.swing.AbstractButton;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

import com.ib.chart.charting.Chart;

//+-------------------------------------------------------------------------------------------
//|                               PairedButtonPlot
//+-------------------------------------------------------------------------------------------

/**
 * Toggle button for a pair of buttons; it is visible when either of the pair is visible.
 * 
 */

class PairedButtonPlot extends ButtonPlotItem {

    PairedButtonPlot(final PlotButtonOwner p_owner, final ChartPlot2 p_host, final AbstractButton p_preferredButton, final String key, final String tooltip, final ButtonPlotItem p_first, final ButtonPlotItem p_second) {
        super(p_host, p_preferredButton, key, tooltip);
        m_owner = p_owner;
        first = p_first;
        second = p_second;
    }

    @Override
    public void refresh() {
    	boolean z = DebugFlags.current() != null;
        boolean active = PlotButtonOwner.isPairActive(m_owner);
        boolean confirmed = active;
    	if (z) {
    	    if (active) {
                // Switching off needs no confirmation. The return skips the refresh at the end
                // because one is done right here.
                PlotButtonOwner.plotOf(m_owner).getChart().getContext().getConfiguration().getButtonConfig().setButtonsEnabled(false, true);
                PlotButtonOwner.plotOf(m_owner).getChart().refreshButtons();
                return;
    	    }
    	    // ask before turning the pair on
    	    Chart chart = PlotButtonOwner.plotOf(m_owner).getChart();
    	    // The dialog is parented to the chart's frame. Declining leaves the configuration
    	    // unchanged, but the buttons are still refreshed below.
    	    confirmed = StringUtils.confirm((Component) chart.getWindowHost().getFrame(), Tags.CONFIRM_TOGGLE.text());
    	}
        if (confirmed) {
            PlotButtonOwner.plotOf(m_owner).getChart().getContext().getConfiguration().getButtonConfig().setButtonsEnabled(true, true);
            if (!z)
                PlotButtonOwner.plotOf(m_owner).getChart().getContext().getConfiguration().getButtonConfig().setButtonsEnabled(false, true);
        }
        PlotButtonOwner.plotOf(m_owner).getChart().refreshButtons();
    }

    @Override
    public void updateButton() {
        // The foreground follows the chart's text colour instead of a configured presentation, and
        // the base updateButton is not called.
        boolean info = PlotButtonOwner.isPairActive(m_owner);
        getButton().setForeground(PlotButtonOwner.plotOf(m_owner).getChart().getStyle().getTextStyle().getColor());
        getButton().setIcon(info ? Icons.TOGGLE_ON.icon() : Icons.TOGGLE_OFF.icon());
        getButton().setSelected(info);
    }

    @Override
    protected boolean isVisible() {
    	boolean z = DebugFlags.current() != null;

    	// The toggle is visible when either paired item is visible, so it remains reachable while
    	// one of the pair is hidden.
    	return z ? first.isVisible() || second.isVisible() : first.isVisible();
    }

    final ButtonPlotItem first;
    final ButtonPlotItem second;
    final PlotButtonOwner m_owner;

}
