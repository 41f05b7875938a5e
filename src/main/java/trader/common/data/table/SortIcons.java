package trader.common.data.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.UIManager;

import veldaren.plaf.ArrowPainter;

/**
 * The arrows table headers show for the sort order, sized to the table's font.
 */
public final class SortIcons
{
	private SortIcons()
	{
	}

	/**
	 * An arrow of the sort order: pointing up for ascending, down for reversed (descending),
	 * about half as high as the font.
	 */
	public static Icon createArrow( boolean reversed, int fontSize )
	{
		int height = Math.max( 3, fontSize / 2 - 1 );
		int width = height * 2;
		return new Icon()
		{
			@Override
			public void paintIcon( Component c, Graphics g, int x, int y )
			{
				Color color = c != null ? c.getForeground() : UIManager.getColor( "TableHeader.foreground" );
				ArrowPainter.paint( g, new Rectangle( x, y, width, height ), color == null ? Color.GRAY : color,
						new Dimension( width, height ), reversed ? ArrowPainter.DOWN : ArrowPainter.UP );
			}

			@Override
			public int getIconWidth()
			{
				return width;
			}

			@Override
			public int getIconHeight()
			{
				return height;
			}
		};
	}
}
