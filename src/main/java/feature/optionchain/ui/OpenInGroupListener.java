/*
 * Moves the chain's spread builder into its own window. It binds the builder to this panel's
 * facade, picks a window group, closes the option spread attached to this tab, and reopens the
 * same builder through the SpreadBuilderLauncher tool in that group.
 */
package feature.optionchain.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.spreadbuilder.SpreadBuilderFacade;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import jutils.StringUtils;

class OpenInGroupListener implements ActionListener {
	
	final OptionChainContext owner;

	OpenInGroupListener(OptionChainContext closeableWindow) {
		this.owner = closeableWindow;
	}

	@Override public void actionPerformed(ActionEvent e) {
		StringUtils[] flags = StartupFlags.flags();

		SpreadBuilderFacade spreadBuilderFlags = this.owner.facade().spreadBuilder();
		spreadBuilderFlags.bind(this.owner.facade());
		
		WindowGroup windowGroup;
		// With flags null, an ungrouped builder reopens with GROUP_NONE. Otherwise the group is
		// read from the builder's current view, so that view must exist.
		if (flags == null && !spreadBuilderFlags.isGrouped())
			windowGroup = WindowGroup.GROUP_NONE;
		else
			windowGroup = spreadBuilderFlags.getView().getGroup();
		
		feature.spreadbuilder.ui.OptionSpreadWindow.closeOptionSpread(owner.facade().tab());
		
		ClientContext.instance().getTool(feature.spreadbuilder.ui.SpreadBuilderLauncher.class).openExisting(spreadBuilderFlags, new SelectionContext(windowGroup));			
	}
}
