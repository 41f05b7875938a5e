package com.ib.support.coloring;

/**
 * How an indicator output is colored: by up or down moves, above or below a threshold, in one
 * solid color, or as volume bars. Types without their own painter get the default one.
 */
public enum OutputPainter$Type {
	UP_DOWN,
	ABOVE_BELOW,
	SOLID,
	VOLUME_BAR_PAINTER
}
