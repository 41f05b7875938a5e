/*
 * Handles the exit strategy hotkey. It takes the window group of the selection's origin and wraps
 * it in a SelectionContext whose listener matches windows of that group. It then opens the exit
 * strategy frame for the selected contract.
 */
package feature.exitstrategy;

import pelbetec.ActionException;
import pelbetec.HotkeyCallback;
import pelbetec.selection.SelectionBox;
import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import trader.common.hotkey.HotkeyHandler2;

class ExitStrategyHotkeyHandler implements HotkeyCallback {
	final ShowExitStrategyAction action;

	ExitStrategyHotkeyHandler(ShowExitStrategyAction action) {
		this.action = action;
	}

	@Override
	public void onHotkey(HotkeyHandler2 handler, SelectionBox box) throws ActionException {
		WindowGroup group = box.getOrigin().getGroup();
		SelectionContext selectionContext = new SelectionContext(group, new ExitStrategyWindowListener(this, group));
		ShowExitStrategyAction.getApplication().getFrameRegistry().getExitStrategyFrame().open(box.getContract(),
				selectionContext);
	}
}
