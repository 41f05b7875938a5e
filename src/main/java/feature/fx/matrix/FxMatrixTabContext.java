package feature.fx.matrix;

import pelbetec.selection.SelectionContext;

import trader.common.DesktopConfig;
import trader.common.factory.BaseOrderSetting;
import trader.tab.TabListener;

/**
 * The currency matrix as a part of the application: it restores the matrix windows saved with the
 * layout and makes the tab listeners that select a window when one of its tabs is shown.
 */
public class FxMatrixTabContext implements trader.common.factory.Component2 {
	private final BaseOrderSetting restorer = new WindowRestorer(this);

	public FxMatrixTabContext() {
	}

	/** Restores the saved matrix windows of a layout. */
	public BaseOrderSetting getRestorer() {
		return restorer;
	}

	/** A listener that selects the window in the selection model when one of its tabs is shown. */
	public TabListener createTabListener(SelectionContext selectionContext, DesktopConfig window) {
		return new FxMatrixTabListener(this, selectionContext, window);
	}
}
