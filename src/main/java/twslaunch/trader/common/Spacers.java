package twslaunch.trader.common;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

/**
 * Factory for the invisible filler components that separate parts of a box layout by the
 * standard gap of {@link LayoutConstants#GAP_SIZE}.
 */
public final class Spacers
{
	private Spacers()
	{
	}

	/** A fixed-width horizontal gap of the standard size. */
	public static Component horizontalGap()
	{
		return horizontalGap( LayoutConstants.GAP_SIZE.width );
	}

	/** A fixed-width horizontal gap of the given width in pixels. */
	public static Component horizontalGap( int width )
	{
		return Box.createRigidArea( new Dimension( Math.max( 0, width ), 0 ) );
	}

	/** A fixed-height vertical gap of the standard size. */
	public static Component verticalGap()
	{
		return verticalGap( LayoutConstants.GAP_SIZE.height );
	}

	/** A fixed-height vertical gap of the given height in pixels. */
	public static Component verticalGap( int height )
	{
		return Box.createRigidArea( new Dimension( 0, Math.max( 0, height ) ) );
	}

	/** A square gap of the standard size in both directions. */
	public static Component gap()
	{
		return Box.createRigidArea( LayoutConstants.gap() );
	}
}
