/*
 * Table model tied to a TabManager whose default window size is the dimension given at
 * construction, falling back to the inherited size when that is null.
 */
package trader.tab;

import java.awt.Dimension;

import jclient.AppContext;

import trader.common.DesktopConfig;

class SizedTabContainer extends ClickTraderTableModel {
	final Dimension defaultSize;
	final TabManager owner;

	SizedTabContainer(TabManager manager, AppContext context, DesktopConfig config, Dimension dimension) {
		super(context, config);
		owner = manager;
		defaultSize = dimension;
	}

	@Override
	public Dimension getDefaultWindowSize() {
		return defaultSize == null ? super.getDefaultWindowSize() : defaultSize;
	}
}
