/*
 * Picks the list renderer for the layout settings: with no state key set and a Level2Layout
 * selected, it builds a price-color renderer for that layout; with no state key and another layout
 * selected, it logs a warning; in every case but the first it falls back to the base renderer.
 */
package lannovio.level2;

import feature.configure.data_holders.layout.CtciLoginThread;
import feature.configure.data_holders.layout.LayoutSettingsPanel;

import javax.swing.DefaultListCellRenderer;

import twslaunch.jutils.SLogging;

class Level2RendererPanel extends LayoutSettingsPanel {

	Level2RendererPanel(final Level2LayoutFactory factory, final CtciLoginThread main) {
		super(main);
		owner = factory;
	}

	private final Level2LayoutFactory owner;

	@Override
	protected DefaultListCellRenderer createRenderer() {
		final String stateKey = Level2Layout.getStateKey();
		if(stateKey == null) {
			if (getSelectedLayout() instanceof Level2Layout) return (new Level2PriceColorRenderer((Level2Layout) getSelectedLayout(), this, null));
			Level2LayoutFactory.getLogger().warn(new SLogging.Warning("Level 2 layout upgrade was not successfull!"));
		}
		return (super.createRenderer());
	}
}
