/*
 * Label UI that draws drill-down marks in gray. An icon is drawn alone, centered horizontally and
 * a third of the way down; for example, width 40 with a 16-pixel icon gives x = 12.
 */
package trader.option.combo;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;

import talrenex.ui.DrillDownLabelUI;

class GrayLabelRenderer extends DrillDownLabelUI {
	public GrayLabelRenderer() {
		super(true);
	}

	@Override
	protected Color getMarkColor(JComponent j) {
		return Color.GRAY;
	}

	@Override
	public void paint(Graphics g, JComponent j) {
		JLabel label = (JLabel) j;

		if (label.getIcon() != null) {
			label.getIcon().paintIcon(j, g, j.getWidth()/2 - label.getIcon().getIconWidth()/2, j.getHeight() / 3);
			return;
		} else {
			// Text is painted one pixel to the right, and the shift is undone after painting.
			g.translate(1, 0);
			super.paint(g, j);
		}
		g.translate(-1, 0);
	}
}
