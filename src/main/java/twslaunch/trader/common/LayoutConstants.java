package twslaunch.trader.common;

import java.awt.Dimension;

import trader.common.ComponentUtils;

/**
 * Shared sizes used when laying out order-entry and dialog panels, so that gaps and icon
 * columns line up between windows.
 */
public final class LayoutConstants
{
	/** Standard gap between neighbouring components (same as {@link ComponentUtils#GAP_SIZE}). */
	public static final Dimension GAP_SIZE = new Dimension( ComponentUtils.GAP_SIZE );

	/** Size of the small status/action icons shown at the start of a row. */
	public static final Dimension ICON_SIZE = new Dimension( 16, 16 );

	private LayoutConstants()
	{
	}

	/** Returns a copy of the standard gap, safe for the caller to change. */
	public static Dimension gap()
	{
		return new Dimension( GAP_SIZE );
	}

	/** Returns a copy of the icon size, safe for the caller to change. */
	public static Dimension iconSize()
	{
		return new Dimension( ICON_SIZE );
	}
}
