package veldaren.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

import trader.common.ContextKey;

/**
 * Icons of menu items and menu buttons: the check mark of checked items, and the images of
 * actions sized for a menu.
 */
public final class MenuIcons
{
	/** Edge of a menu icon when no size is given. */
	public static final int DEFAULT_SIZE = 16;

	/** The check mark of a checked menu item, drawn in the item's text colour. */
	public static final Icon CHECK = new CheckIcon( DEFAULT_SIZE );

	private MenuIcons()
	{
	}

	/** The image of the key at the default menu size; an empty icon of that size for no key. */
	public static Icon getIcon( Object key )
	{
		return getIcon( key, DEFAULT_SIZE );
	}

	/**
	 * The image of the key at the given edge: a {@link ContextKey}'s image sized to it, an icon as
	 * it is; for anything else an empty icon of that size, so menu texts stay aligned.
	 */
	public static Icon getIcon( Object key, int size )
	{
		int edge = Math.max( 1, size );
		if ( key instanceof ContextKey )
		{
			return ( (ContextKey) key ).getIcon( edge );
		}
		if ( key instanceof Icon )
		{
			return (Icon) key;
		}
		return new EmptyIcon( edge );
	}

	/** A check mark of the given edge. */
	public static Icon check( int size )
	{
		return new CheckIcon( Math.max( 6, size ) );
	}

	private static final class EmptyIcon implements Icon
	{
		private final int size;

		EmptyIcon( int size )
		{
			this.size = size;
		}

		@Override
		public void paintIcon( Component c, Graphics g, int x, int y )
		{
		}

		@Override
		public int getIconWidth()
		{
			return size;
		}

		@Override
		public int getIconHeight()
		{
			return size;
		}
	}

	private static final class CheckIcon implements Icon
	{
		private final int size;

		CheckIcon( int size )
		{
			this.size = size;
		}

		@Override
		public void paintIcon( Component c, Graphics g, int x, int y )
		{
			Graphics2D g2 = (Graphics2D) g.create();
			try
			{
				g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
				Color fg = c != null ? c.getForeground() : null;
				if ( fg == null )
				{
					fg = UIManager.getColor( "MenuItem.foreground" );
				}
				g2.setColor( fg != null ? fg : Color.BLACK );
				g2.setStroke( new BasicStroke( Math.max( 1.5f, size / 8f ), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );
				int s = size;
				g2.drawPolyline( new int[] { x + s / 5, x + s * 2 / 5, x + s * 4 / 5 },
						new int[] { y + s / 2, y + s * 7 / 10, y + s / 4 }, 3 );
			}
			finally
			{
				g2.dispose();
			}
		}

		@Override
		public int getIconWidth()
		{
			return size;
		}

		@Override
		public int getIconHeight()
		{
			return size;
		}
	}
}
