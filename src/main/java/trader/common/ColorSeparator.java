/*
 * Draws a separator as a single line in its own colour across the middle of the component. It
 * reports a thickness of one pixel, so layouts keep it thin while stretching it along its length.
 * An opaque separator fills its background first.
 */
package trader.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * A one pixel separator line drawn in a fixed color, horizontal or vertical as the orientation
 * (a SwingConstants value) says.
 */
public class ColorSeparator extends JSeparator
{
	private final Color m_color;

	public ColorSeparator( Color color, int orientation )
	{
		super( orientation );
		m_color = color;
	}

	public Color getLineColor()
	{
		return m_color;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return getOrientation() == SwingConstants.VERTICAL ? new Dimension( 1, 0 ) : new Dimension( 0, 1 );
	}

	@Override
	public Dimension getMaximumSize()
	{
		return getOrientation() == SwingConstants.VERTICAL ? new Dimension( 1, Integer.MAX_VALUE ) : new Dimension( Integer.MAX_VALUE, 1 );
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		if ( isOpaque() )
		{
			g.setColor( getBackground() );
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}
		g.setColor( m_color );
		if ( getOrientation() == SwingConstants.VERTICAL )
		{
			// Half the width centres the line: a width of 5 draws at x 2, from y 0 down to height
			// minus one, so the last pixel stays inside.
			g.drawLine( getWidth() / 2, 0, getWidth() / 2, getHeight() - 1 );
		}
		else
		{
			g.drawLine( 0, getHeight() / 2, getWidth() - 1, getHeight() / 2 );
		}
	}
}
