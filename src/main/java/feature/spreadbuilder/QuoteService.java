package feature.spreadbuilder;

import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyCallback;
import pelbetec.selection.SelectionBox;

import trader.common.hotkey.HotkeyHandler2;

import feature.spreadbuilder.ui.SpreadBuilderLauncher;

/**
 * Runs ShowSpreadBuilderAction on the selected contract: opens the spread builder for it in the
 * link group it was selected in.
 */
class QuoteService implements HotkeyCallback {
	final ShowSpreadBuilderAction action;

	QuoteService(ShowSpreadBuilderAction action) {
		this.action = action;
	}

	@Override
	public void onHotkey(HotkeyHandler2 handler, SelectionBox box) throws ActionException {
		SpreadBuilderLauncher launcher = ClientContext.getInstance().getTool(SpreadBuilderLauncher.class);
		if (launcher != null) {
			launcher.openForSelection(box.getContract(), box.getOrigin());
		}
	}
}
