package com.ib.support.coloring;

import java.awt.Color;
import java.util.Collections;
import java.util.Set;

/**
 * Paints every bar of every output in the one default output color; used for the painter types
 * that have no painter of their own.
 */
final class DefaultPainter extends OutputPainter
{
	DefaultPainter()
	{
		super(null);
	}

	@Override
	public Color getColor(int seriesIndex, int barIndex)
	{
		return darkBlue;
	}

	@Override
	public Set<Color> getColors()
	{
		return Collections.singleton(darkBlue);
	}
}
