/*
 * Reacts to tab events for an option chain panel. On a contract change it shows the tab's new
 * underlying, and on an observing-status change it tells the table model whether observing started
 * or stopped, then refreshes. Any other event repaints the table, sets the action bar from the
 * sidecar state and refreshes.
 */
package feature.optionchain.ui;

import veldaren.wintab.TabState;

import veldaren.wintab.WintabEvent;

import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

class ChangeEventListener implements WintabEventListener {
	final OptionChainContext owner;

	ChangeEventListener(OptionChainContext optionChainContext) {
		this.owner = optionChainContext;
	}

	@Override
    public void onEvent(WintabEvent event) {
		StringUtils[] flags = StartupFlags.flags();
		// With flags null, this first holds the contract-change test and is then replaced by the
		// observing-status test, so the block below handles only observing-status events. With
		// flags set, it stays the contract-change test.
		boolean handleChanged = event.isECChangeEvent();
		if (flags == null) {
			if (handleChanged)
				this.owner.showUnderlying(this.owner.facade().tabState().underlying());
			handleChanged = event.isObservingStatusEvent();
		}
		if (handleChanged) {
			TabState tab = this.owner.facade().tabState();
			if (flags == null) {
				if (!tab.isObserving())
					OptionChainContext.tableModel(this.owner).onObservingStopped();
				else
					OptionChainContext.tableModel(this.owner).onObservingStarted();
			} else {
				OptionChainContext.tableModel(this.owner).onObservingStopped();
			}
			
			// Observing-status events refresh and return here, so they skip the table repaint and
			// the action-bar update below.
			if (flags == null) {
				OptionChainContext.refresher(this.owner).refresh();
				return;
			}
		}
		OptionChainContext.tableModel(this.owner).fireTableDataChanged();
		
		// The action bar is shown only while the sidecar is hidden.
		if (flags == null && OptionChainContext.actionBar(this.owner) != null) {
			OptionChainContext.actionBar(this.owner).setVisible(!this.owner.facade().isSidecarVisible());
		}
		
		OptionChainContext.refresher(this.owner).refresh();			
    }
}
