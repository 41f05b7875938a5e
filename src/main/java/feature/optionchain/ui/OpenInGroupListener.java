package feature.optionchain.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.spreadbuilder.Flags;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import jutils.StringUtils;

/**
 * Sends the chain's legs to a spread builder window and closes the chain entry first.
 */
class OpenInGroupListener implements ActionListener {
	
	final OptionChainWindow owner;

	OpenInGroupListener(OptionChainWindow closeableWindow) {
		this.owner = closeableWindow;
	}

	@Override public void actionPerformed(ActionEvent e) {
		StringUtils[] flags = StartupFlags.flags();

		Flags spreadBuilderFlags = SeriesEntry.model(this.owner.entry).spreadBuilder();
		spreadBuilderFlags.bind(SeriesEntry.model(this.owner.entry));
		
		WindowGroup windowGroup;
		// Without startup flags and with an ungrouped builder, the spread builder opens outside
		// any window group; otherwise it joins the group from the builder's window settings.
		if (flags == null && !spreadBuilderFlags.isGrouped())
			windowGroup = WindowGroup.GROUP_NONE;
		else
			windowGroup = spreadBuilderFlags.settings().window().group();
		
		owner.entry.onCloseWindow();
		
		ClientContext.instance().windows().spreadBuilders().open(spreadBuilderFlags.legs(), new SelectionContext(windowGroup));			
	}
}
