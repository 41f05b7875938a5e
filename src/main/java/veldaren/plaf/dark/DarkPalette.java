package veldaren.plaf.dark;

import java.awt.Color;

/**
 * Fixed colours of the dark scheme.
 */
public final class DarkPalette {

	/** Upper cap of sliders and bars. */
	public static final Color topCapColor = new Color(96, 96, 96);
	/** Lower cap of sliders and bars. */
	public static final Color bottomCapColor = new Color(56, 56, 56);

	private DarkPalette() {
	}
}
