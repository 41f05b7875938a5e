package twslaunch.trader.common;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Builds plain rows of components: left-aligned, see-through horizontal boxes with a gap
 * between their components.
 */
public final class PanelUtils
{
	private static volatile int defaultGap;

	private PanelUtils()
	{
	}

	/** Sets the gap, in pixels, rows use when made with a negative gap. */
	public static void init( int gap )
	{
		defaultGap = Math.max( 0, gap );
	}

	public static int getDefaultGap()
	{
		return defaultGap;
	}

	/** A row of the components with the gap between each two of them; a negative gap uses the default. */
	public static JPanel createRow( int gap, Component[] components )
	{
		int space = gap < 0 ? defaultGap : gap;
		JPanel row = new JPanel();
		row.setLayout( new BoxLayout( row, BoxLayout.X_AXIS ) );
		row.setOpaque( false );
		row.setAlignmentX( Component.LEFT_ALIGNMENT );
		for ( int i = 0; i < components.length; i++ )
		{
			if ( i > 0 && space > 0 )
			{
				row.add( Box.createHorizontalStrut( space ) );
			}
			row.add( components[i] );
		}
		return row;
	}
}
