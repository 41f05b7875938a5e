package veldaren.plaf;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Small drawn icons in the foreground color of the component they are painted on, chosen by
 * kind: DOT, PLUS, MINUS, CHECK, CROSS or ARROW (e.g. the destination marker of a route tree).
 */
public final class IconFactory {

	public static final int DOT = 0;
	public static final int PLUS = 1;
	public static final int MINUS = 2;
	public static final int CHECK = 3;
	public static final int CROSS = 4;
	public static final int ARROW = 5;

	private static final int SIZE = 9;

	private IconFactory() {
	}

	/** A downward arrow of the size, filled in the color. */
	public static Icon createIcon(java.awt.Color color, int width, int height) {
		return new Icon() {
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				Graphics2D g2 = (Graphics2D) g.create();
				try {
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setColor(color != null ? color : c == null ? java.awt.Color.BLACK : c.getForeground());
					g2.fillPolygon(new int[] { x, x + width, x + width / 2 }, new int[] { y, y, y + height }, 3);
				} finally {
					g2.dispose();
				}
			}

			@Override
			public int getIconWidth() {
				return width;
			}

			@Override
			public int getIconHeight() {
				return height;
			}
		};
	}

	/** The icon of the kind; an unknown kind gives the dot. */
	public static Icon getIcon(int kind) {
		return new DrawnIcon(kind < DOT || kind > ARROW ? DOT : kind);
	}

	private static final class DrawnIcon implements Icon {
		private final int kind;

		DrawnIcon(int kind) {
			this.kind = kind;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(c == null ? java.awt.Color.BLACK : c.getForeground());
				g2.setStroke(new BasicStroke(1.5f));
				g2.translate(x, y);
				int m = SIZE / 2;
				switch (kind) {
				case PLUS:
					g2.drawLine(1, m, SIZE - 2, m);
					g2.drawLine(m, 1, m, SIZE - 2);
					break;
				case MINUS:
					g2.drawLine(1, m, SIZE - 2, m);
					break;
				case CHECK:
					g2.drawLine(1, m, m - 1, SIZE - 2);
					g2.drawLine(m - 1, SIZE - 2, SIZE - 1, 1);
					break;
				case CROSS:
					g2.drawLine(1, 1, SIZE - 2, SIZE - 2);
					g2.drawLine(1, SIZE - 2, SIZE - 2, 1);
					break;
				case ARROW:
					g2.fillPolygon(new int[] { 2, SIZE - 1, 2 }, new int[] { 0, m, SIZE - 1 }, 3);
					break;
				default:
					g2.fillOval(2, 2, SIZE - 4, SIZE - 4);
					break;
				}
			} finally {
				g2.dispose();
			}
		}

		@Override
		public int getIconWidth() {
			return SIZE;
		}

		@Override
		public int getIconHeight() {
			return SIZE;
		}
	}
}
