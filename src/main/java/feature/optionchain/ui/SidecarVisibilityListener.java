/*
 * Keeps the chain's action bar in step with a sidecar dialog. When a sidecar owned by this panel's
 * window changes visibility and the spread builder has a view, the bar is set to the opposite of
 * the sidecar's visibility when flags are null.
 */
package feature.optionchain.ui;

import feature.spreadbuilder.SpreadBuilderFacade;

import java.awt.Component;

import veldaren.sidecar.SidecarDialog;

import veldaren.sidecar.SidecarListener;

import jutils.StringUtils;

class SidecarVisibilityListener implements SidecarListener {
	final OptionChainContext owner;

	SidecarVisibilityListener(OptionChainContext optionChainContext) {
		this.owner = optionChainContext;
	}

	@Override
    public void setSidecarVisible(SidecarDialog sidecar, boolean visible) {
		StringUtils[] flags = StartupFlags.flags();
		SpreadBuilderFacade spreadBuilderFacade = this.owner.facade().spreadBuilder();
		// With flags null, a panel without a spread builder ignores the event.
		if (flags == null) {
			if (spreadBuilderFacade == null)
				return;
			spreadBuilderFacade = this.owner.facade().spreadBuilder();
		}
        // Owner windows are compared by reference, so sidecars of other windows leave the bar
        // alone.
        if ((spreadBuilderFacade.view() != null) && (sidecar.getOwnerWindow() == StringUtils.windowOf((Component) this.owner))) {
	        // the action bar is hidden while the sidecar is shown
	        OptionChainContext.actionBar(this.owner).setVisible(flags == null ? !visible : visible);
        }	    
    }
}
