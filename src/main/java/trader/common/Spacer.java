package trader.common;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An empty component that keeps the given width free in a layout; it grows no taller than needed.
 */
public class Spacer extends JComponent
{
	public Spacer( int width )
	{
		Dimension size = new Dimension( width, 0 );
		setPreferredSize( size );
		setMinimumSize( size );
		setMaximumSize( new Dimension( width, Short.MAX_VALUE ) );
		setOpaque( false );
	}
}
