package feature.volatilitylab.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * A colour swatch in the shape of an image: the image's opaque pixels painted in the swatch
 * colour. With an edge colour the shape is drawn in that colour and filled, one pixel in from
 * its border, with the swatch colour.
 */
public class SwatchIcon implements Icon {
	/** Size used when the image has no size yet. */
	private static final int DEFAULT_SIZE = 12;

	private final BufferedImage swatch;

	/** A solid swatch of the image's shape in the colour. */
	public SwatchIcon(Image shape, Color color) {
		this(shape, null, color);
	}

	/** The image's shape drawn in the edge colour and filled with the swatch colour. */
	public SwatchIcon(Image shape, Color edge, Color color) {
		int width = shape == null ? -1 : shape.getWidth(null);
		int height = shape == null ? -1 : shape.getHeight(null);
		if (width <= 0 || height <= 0) {
			width = DEFAULT_SIZE;
			height = DEFAULT_SIZE;
		}
		swatch = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = swatch.createGraphics();
		try {
			if (edge == null) {
				g.drawImage(tint(shape, color, width, height), 0, 0, null);
			} else {
				g.drawImage(tint(shape, edge, width, height), 0, 0, null);
				if (width > 2 && height > 2) {
					g.drawImage(tint(shape, color, width, height), 1, 1, width - 2, height - 2, null);
				}
			}
		} finally {
			g.dispose();
		}
	}

	/** The shape scaled to the size, its opaque pixels in the colour; a full square without shape. */
	private static BufferedImage tint(Image shape, Color color, int width, int height) {
		BufferedImage tinted = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = tinted.createGraphics();
		try {
			if (shape != null) {
				g.drawImage(shape, 0, 0, width, height, null);
				g.setComposite(AlphaComposite.SrcIn);
			}
			g.setColor(color == null ? Color.GRAY : color);
			g.fillRect(0, 0, width, height);
		} finally {
			g.dispose();
		}
		return tinted;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.drawImage(swatch, x, y, null);
	}

	@Override
	public int getIconWidth() {
		return swatch.getWidth();
	}

	@Override
	public int getIconHeight() {
		return swatch.getHeight();
	}
}
