package veldaren.plaf;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JProgressBar;

/**
 * Flat progress bar used in table cells. The filled part is drawn in the foreground colour over
 * the background; the text is drawn in the selection foreground over the filled part and in the
 * selection background elsewhere. The bar can be drawn thinner than the component.
 */
public class ProgressBar extends JProgressBar {

	private Color selectionForeground;
	private Color selectionBackground;
	/** Height of the bar in percent of the component height. */
	private int barSize = 100;

	public ProgressBar() {
		super(0, 100);
		setOpaque(true);
	}

	public Color getSelectionForeground() {
		return selectionForeground;
	}

	/** Text colour over the filled part of the bar. */
	public void setSelectionForeground(Color color) {
		selectionForeground = color;
		repaint();
	}

	public Color getSelectionBackground() {
		return selectionBackground;
	}

	/** Text colour over the empty part of the bar. */
	public void setSelectionBackground(Color color) {
		selectionBackground = color;
		repaint();
	}

	public int getBarSize() {
		return barSize;
	}

	public void setBarSize(int percent) {
		barSize = Math.max(1, Math.min(100, percent));
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			Insets in = getInsets();
			int w = getWidth() - in.left - in.right;
			int h = getHeight() - in.top - in.bottom;
			if (isOpaque()) {
				g2.setColor(getParent() != null ? getParent().getBackground() : getBackground());
				g2.fillRect(0, 0, getWidth(), getHeight());
			}
			int barHeight = Math.max(1, h * barSize / 100);
			int y = in.top + (h - barHeight) / 2;
			g2.setColor(getBackground());
			g2.fillRect(in.left, y, w, barHeight);
			double range = getMaximum() - getMinimum();
			double part = range <= 0 ? 0 : (getValue() - getMinimum()) / range;
			int filled = (int) Math.round(w * Math.max(0, Math.min(1, part)));
			g2.setColor(getForeground());
			g2.fillRect(in.left, y, filled, barHeight);
			if (isBorderPainted()) {
				g2.setColor(ThemeManager.getInstance().getBorderColor());
				g2.drawRect(in.left, y, w - 1, barHeight - 1);
			}
			if (isStringPainted()) {
				String text = getString();
				if (text != null && !text.isEmpty()) {
					g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					g2.setFont(getFont());
					FontMetrics fm = g2.getFontMetrics();
					int tx = in.left + (w - fm.stringWidth(text)) / 2;
					int ty = in.top + (h - fm.getHeight()) / 2 + fm.getAscent();
					Graphics2D over = (Graphics2D) g2.create();
					over.clipRect(in.left, in.top, filled, h);
					over.setColor(selectionForeground != null ? selectionForeground : getBackground());
					over.drawString(text, tx, ty);
					over.dispose();
					Graphics2D rest = (Graphics2D) g2.create();
					rest.clipRect(in.left + filled, in.top, w - filled, h);
					rest.setColor(selectionBackground != null ? selectionBackground : getForeground());
					rest.drawString(text, tx, ty);
					rest.dispose();
				}
			}
		} finally {
			g2.dispose();
		}
	}
}
