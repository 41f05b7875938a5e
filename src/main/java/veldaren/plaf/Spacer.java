package veldaren.plaf;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An empty, transparent component of a fixed width that keeps space free between the parts of
 * a bar. Its width is the width it was made with, whatever bounds a layout gives it.
 */
public class Spacer extends JComponent {

	private static final long serialVersionUID = 1L;

	private final int spacerWidth;

	public Spacer(int width) {
		this.spacerWidth = width;
		setOpaque(false);
	}

	@Override
	public int getWidth() {
		return spacerWidth;
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(getWidth(), 0);
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return new Dimension(getWidth(), Short.MAX_VALUE);
	}
}
