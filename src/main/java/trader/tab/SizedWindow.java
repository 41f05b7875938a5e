/*
 * Swing frame tied to a TabManager that remembers a dimension passed in at construction.
 */
package trader.tab;

import java.awt.Dimension;

import jclient.AppContext;
import jclient.SwingFrame;

import trader.common.DesktopConfig;

/** window whose default size can be given at construction */
class SizedWindow extends SwingFrame {
	final Dimension defaultSize;
	final TabManager owner;

	SizedWindow(TabManager manager, AppContext context, DesktopConfig config, Dimension dimension) {
		super(context, config);
		owner = manager;
		defaultSize = dimension;
	}

	@Override
	public Dimension getDefaultWindowSize() {
		// A null dimension keeps the superclass default, so callers may pass null to get the
		// frame's usual size.
		return defaultSize == null ? super.getDefaultWindowSize() : defaultSize;
	}
}
