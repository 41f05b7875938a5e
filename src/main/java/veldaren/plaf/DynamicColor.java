package veldaren.plaf;

import java.awt.Color;

/**
 * A colour whose value is worked out each time it is painted, e.g. from the state of a button:
 * getBackground gives the colour of the moment; by default the colour it was made with.
 */
public class DynamicColor extends Color {

	private static final long serialVersionUID = 1L;

	private final Color base;

	public DynamicColor(Color base) {
		super(base.getRGB(), true);
		this.base = base;
	}

	/** The colour of the moment. */
	protected Color getBackground() {
		return base;
	}

	@Override
	public int getRGB() {
		Color current = getBackground();
		return current == null ? base.getRGB() : current.getRGB();
	}

	@Override
	public int getRed() {
		return (getRGB() >> 16) & 0xFF;
	}

	@Override
	public int getGreen() {
		return (getRGB() >> 8) & 0xFF;
	}

	@Override
	public int getBlue() {
		return getRGB() & 0xFF;
	}

	@Override
	public int getAlpha() {
		return (getRGB() >> 24) & 0xFF;
	}
}
