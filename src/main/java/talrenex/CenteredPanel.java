/*
 * Centres one content component between two horizontal glues in a transparent BoxLayout row. It
 * widens that row to the enclosing root pane's width less 8 pixels, keeping the height the box
 * layout prefers. For example, a 1000-pixel-wide root pane gives a preferred width of 992.
 */
package talrenex;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import trader.common.BasePanel;

final class CenteredPanel extends BasePanel {
	public CenteredPanel(JComponent content) {
		super(null);
		this.setLayout(new BoxLayout(this, 0));
		this.add(Box.createHorizontalGlue());
		this.add(content);
		this.add(Box.createHorizontalGlue());
		this.setOpaque(false);
	}

	// spans the root pane's width, less a small margin
	@Override
	public Dimension getPreferredSize() {
		Container rootPane = SwingUtilities.getAncestorOfClass(JRootPane.class, this);
		Dimension preferredSize = super.getPreferredSize();
		if (rootPane != null) {
			Dimension rootSize = rootPane.getSize();
			preferredSize = new Dimension(rootSize.width - 8, preferredSize.height);
		}

		return preferredSize;
	}
}
