/*
 * Paints a label's text as a marker instead of as characters, because both text-painting hooks are
 * empty. The marker is a vertical line with a 4-pixel square, 8 pixels from the right edge, in the
 * foreground colour. The previous colour is restored afterwards.
 */
package feature.blotter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import jutils.StringUtils;

class SlashLabelUI extends BasicLabelUI {

	private final Rectangle bounds;

	SlashLabelUI() {
		this.bounds = new Rectangle();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		boolean trading = BlotterManager.isLiveMode();
		super.paint(g, c);

		String text = ((JLabel)c).getText();

		if (StringUtils.isEmpty(text)) {
			return;
		}
		Color c2 = g.getColor();
		bounds.x = 0x00;
		bounds.y = 0x00;
		bounds.width = c.getWidth();
		bounds.height = c.getHeight();

		// For a 30-by-20 label the line is 8 pixels long at x 22. In live mode "/" draws from y 20
		// up to 12 with the square at (20, 7), while "\\" draws from y 0 down to 8 with the square
		// at (20, 9).
		int length = bounds.height / 2 - 2;
		int start = bounds.width - 8;

		g.setColor(c.getForeground());

		boolean matched = text.equals("/");
		if (trading) {
			if (matched) {
				g.drawLine(start, bounds.height, start, bounds.height - length);
				g.drawRect(start - (0x04 / 2), bounds.height - length - 0x04 - 1, 0x04, 0x04);
				g.setColor(c2);
				return;
			}
			matched = text.equals("\\");
		}

		// Outside live mode only "/" is matched, and it gets this top-down form.
		if (matched) {
			g.drawLine(start, 0, start, length);
			g.drawRect(start - (0x04 / 2), length + 1, 0x04, 0x04);
		}

		g.setColor(c2);
	}


	@Override
	protected void paintDisabledText(JLabel l, Graphics g, String s, int textX, int textY) {
	}


	@Override
	protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {
	}

	SlashLabelUI(AnchorComponent aAnchor) {
		this();
	}
}
