/*
 * Opens a spread builder for the option chain's selection. If the panel's window is in a group and
 * that group holds a spread builder tab, it attaches that builder to the facade, passes it the
 * current instrument and the tab's orders and order mode, and brings its frame to the front.
 * Otherwise it opens a new option spread window for the tab's selected contracts.
 */
package feature.optionchain.ui;

import feature.spreadbuilder.ui.SpreadBuilderView;

import feature.spreadbuilder.ui.OptionSpreadWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.tab.Tab;

class OpenGroupWindowListener implements ActionListener {
	
	final OptionChainContext owner;

	OpenGroupWindowListener(OptionChainContext posAvgCostWindow) {
		this.owner = posAvgCostWindow;
	}

	@Override public void actionPerformed(ActionEvent e) {
		StringUtils[] flags = StartupFlags.flags();
		WindowGroup windowGroup = this.owner.facade().windowInfo().group();
		// With flags set, the action does nothing.
		if (flags != null)
			return;
		
		// An ungrouped window skips the search and opens a new spread window.
		if (windowGroup != WindowGroup.GROUP_NONE) {
			Tab check = OptionChainContext.clientContext().windows().tabs().find(new GroupTabFilter(this, windowGroup));

			if (check instanceof SpreadBuilderView) {
				SpreadBuilderView builderTab = (SpreadBuilderView)check;
				this.owner.facade().attachSpreadBuilder(builderTab.builder());
				builderTab.accept(this.owner.facade().currentInstrument());
				builderTab.builder().legTable().addOrders(this.owner.facade().tabState().orders(), this.owner.facade().tabState().orderMode());
				check.frame().toFront();
				return;
			}
		}
		
		OptionSpreadWindow.open(this.owner.facade().tab(), this.owner.facade().selectedContracts());
	}
}
