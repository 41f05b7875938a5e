/*
 * Singleton CalendarHandle for Level2Layout. It builds a Level2Panel for a Level2Layout and a
 * Level2RendererPanel as the panel handle, and supplies no table model or options panel.
 */
package lannovio.level2;

import feature.configure.data_holders.layout.CalendarHandle;
import feature.configure.data_holders.layout.CtciLoginThread;
import feature.configure.data_holders.layout.LayoutOptionsPanel;
import feature.configure.data_holders.layout.LayoutPanelHandle;
import feature.roe.ClickTraderTableModel;

import jcolumn.Layout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.SLogging;

public class Level2LayoutFactory implements CalendarHandle {
	private static final Logger LOGGER = LogManager
			.getLogger(Level2LayoutFactory.class);
	private static CalendarHandle instance;

	public static CalendarHandle getInstance() {
		String stateKey = Level2Layout.getStateKey();
		CalendarHandle handle = instance;
		// The instance is created lazily on the first call while the state key is null; with a key
		// set, the current field, possibly null, is returned.
		if (stateKey == null) {
			if (handle == null) {
				instance = new Level2LayoutFactory();
			}
			handle = instance;
		}
		return handle;
	}

	private Level2LayoutFactory() {
	}

	@Override
	public Level2Panel createPanel(Layout layout, boolean editable, boolean upgrade) {
		// Only a Level2Layout gets a panel. Any other layout is logged as a failed upgrade, and
		// both that case and a non-null state key return null.
		if (Level2Layout.getStateKey() == null) {
			if (layout instanceof Level2Layout)
				return new Level2Panel(
						(Level2Layout) layout);
			LOGGER.warn(
					new SLogging.Warning("Level 2 layout upgrade was not successfull!"));
		}
		return null;
	}

	@Override
	public LayoutPanelHandle createPanelHandle(
			CtciLoginThread ctciLoginThread) {
		return new Level2RendererPanel(
				this, ctciLoginThread);
	}

	@Override
	public ClickTraderTableModel createTableModel(Layout layout) {
		// Returns null, so callers must cope with having no table model.
		return null;
	}

	@Override
	public LayoutOptionsPanel createOptionsPanel(Layout layout) {
		return null;
	}

	/**
	 * Lets other classes in the package log through this factory's logger.
	 */
	static Logger getLogger() {
		return LOGGER;
	}
}
