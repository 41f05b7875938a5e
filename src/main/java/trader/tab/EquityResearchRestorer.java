/*
 * Rebuilds the Equity Research window from saved configuration. It wraps the content provider in a
 * window titled "Equity Research News" for the given context, then passes it, the saved position
 * index and the configuration to the factory's restoreWindow.
 */
package trader.tab;

import jclient.ContentProvider;
import jclient.TitledWindow;

import belvalio.WindowConfiguration;

import trader.common.WindowContext;
import trader.common.factory.WindowRestorer;

class EquityResearchRestorer implements WindowRestorer {
	final ContentProvider source;
	final TabFrameFactory factory;

	EquityResearchRestorer(TabFrameFactory factory, ContentProvider source) {
		this.factory = factory;
		this.source = source;
	}

	@Override
	public void restore(int index, WindowConfiguration contentConfig, WindowContext guiPlugin) {
		TabFrameFactory.logger().info("  restoring Equity Research");

		TitledWindow tab = new TitledWindow(source, guiPlugin,
				"Equity Research News");

		factory.restoreWindow(index, tab, contentConfig);
	}

}
