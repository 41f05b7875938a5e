package advisor.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Markers the method list shows beside an entry that differs from the default: a small dot sized
 * from the list font, drawn in the list's text colour or, on a selected row, its selection colour.
 */
final class SeriesEntry {
	private SeriesEntry() {
	}

	/** The marker of an unselected entry. */
	static Component createMarker(int fontSize) {
		return createLabel(fontSize, UIManager.getColor("List.foreground"));
	}

	/** The marker of the selected entry, drawn in the selection text colour. */
	static Component createSelectedMarker(int fontSize) {
		return createLabel(fontSize, UIManager.getColor("List.selectionForeground"));
	}

	private static JLabel createLabel(int fontSize, Color color) {
		JLabel label = new JLabel(new DotIcon(Math.max(4, fontSize / 2), color != null ? color : Color.BLACK));
		label.setOpaque(false);
		label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 4));
		return label;
	}

	/** A filled circle of the given diameter. */
	private static final class DotIcon implements Icon {
		private final int size;
		private final Color color;

		DotIcon(int size, Color color) {
			this.size = size;
			this.color = color;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(color);
				g2.fillOval(x, y, size, size);
			} finally {
				g2.dispose();
			}
		}

		@Override
		public int getIconWidth() {
			return size;
		}

		@Override
		public int getIconHeight() {
			return size;
		}
	}
}
