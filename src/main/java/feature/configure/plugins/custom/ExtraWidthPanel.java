package feature.configure.plugins.custom;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A panel that asks for a few pixels more than its content needs, so a list cell holding text
 * and an icon is not cut at its right edge.
 */
class ExtraWidthPanel extends JPanel {
	private static final int EXTRA_WIDTH = 6;

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (isPreferredSizeSet()) {
			return size;
		}
		return new Dimension(size.width + EXTRA_WIDTH, size.height);
	}
}
