/*
 * Forwards font changes for an exit strategy tab to its ExitStrategyPane; with the
 * ExitStrategyFrame flag unset, a tab without a pane ignores the change.
 */
package feature.exitstrategy;

import feature.exitstrategy.ui.ExitStrategyPane;

import java.awt.Font;

import veldaren.wintab.NullWintabView;

class ExitStrategyFontHandler extends NullWintabView {
	final ExitStrategyTab window;

	ExitStrategyFontHandler(ExitStrategyTab tab) {
		this.window = tab;
	}

	@Override
	public void applyFont(Font font) {
		boolean initUninitialized = ExitStrategyFrame.isUninitialized();
		ExitStrategyPane pane = ExitStrategyTab.uiOf(window);
		if (initUninitialized) {
			if (pane == null) {
				return;
			}

			pane = ExitStrategyTab.uiOf(window);
		}

		pane.applyFont(font);
	}
}
