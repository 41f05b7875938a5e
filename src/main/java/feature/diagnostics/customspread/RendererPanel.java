package feature.diagnostics.customspread;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The component the spread renderer paints every node with: the header and table of its page.
 */
class RendererPanel extends JPanel {
	private final SpreadTreeRenderer owner;

	RendererPanel(SpreadTreeRenderer owner, LayoutManager layout) {
		super(layout);
		this.owner = owner;
	}

	SpreadTreeRenderer getRenderer() {
		return owner;
	}
}
