/*
 * Listens for tab events and, on every onTab call whatever the tab, selects this window's id in
 * the selection model with the flag set to true. Name changes are ignored.
 */
package feature.fx.matrix;

import pelbetec.selection.SelectionContext;

import trader.common.DesktopConfig;
import trader.tab.Tab;
import trader.tab.TabListener;

class FxMatrixTabListener implements TabListener {
	final SelectionContext selectionProvider;
	final DesktopConfig window;
	final FxMatrixTabContext owner;
	
	FxMatrixTabListener(FxMatrixTabContext fxMatrixTabContext, SelectionContext selectionProvider, DesktopConfig window) {
		this.owner=fxMatrixTabContext;
		this.selectionProvider = selectionProvider;
		this.window = window;
	}

	@Override
	public void onTab(Tab tab) {
		selectionProvider.getSelectionModel().select(window.getId(), true);
	}
	
	@Override
	public void onName(String name) {
		// Don't care about this
	}
}
