package veldaren.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A short text on a rounded background, shown next to a header to mark its row, e.g. as a
 * liquidation row.
 */
public class Badge extends JLabel {

	private static final long serialVersionUID = 1L;

	private Color badgeBackground = Color.GRAY;

	public Badge(String text) {
		super(text, SwingConstants.CENTER);
		setOpaque(false);
		setForeground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(1, 6, 1, 6));
	}

	/** The colours of the background and of the text. */
	public void setColors(Color background, Color foreground) {
		badgeBackground = background;
		setForeground(foreground);
		repaint();
	}

	public Color getBadgeBackground() {
		return badgeBackground;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(badgeBackground);
		int arc = getHeight();
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
		g2.dispose();
		super.paintComponent(g);
	}
}
