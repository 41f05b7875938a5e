/*
 * Rebuilds an Activity Monitor window from saved configuration. It wraps the content provider in a
 * titled window for the given window context, then passes that window, the saved position index
 * and the configuration to the factory's restoreWindow, which places it.
 */
package trader.tab;

import jclient.ContentProvider;
import jclient.TitledWindow;

import belvalio.WindowConfiguration;

import trader.common.WindowContext;
import trader.common.factory.WindowRestorer;

class ActivityMonitorRestorer implements WindowRestorer {
	final ContentProvider source;
	final TabFrameFactory factory;

	ActivityMonitorRestorer(TabFrameFactory factory, ContentProvider source) {
		this.factory = factory;
		this.source = source;
	}

	@Override
	public void restore(int index, WindowConfiguration contentConfig, WindowContext guiPlugin) {
		TabFrameFactory.logger().info("  restoring Activity Monitor");

		TitledWindow tab = new TitledWindow(source, guiPlugin,
				"Activity Monitor");

		factory.restoreWindow(index, tab, contentConfig);
	}
}
