package veldaren.plaf;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import trader.common.ContextKey;

/**
 * A flat button that shows only an image: no border or background, a hand cursor, and the
 * image's rollover and pressed variants while the pointer is over it or presses it.
 */
public class IconButton extends JButton
{
	private ContextKey iconKey;

	/**
	 * @param listener told when the button is pressed; may be null
	 * @param iconKey  the image of the button
	 */
	public IconButton( ActionListener listener, ContextKey iconKey )
	{
		super();
		setBorderPainted( false );
		setContentAreaFilled( false );
		setFocusPainted( false );
		setOpaque( false );
		setMargin( new Insets( 0, 0, 0, 0 ) );
		setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		setIconKey( iconKey );
		if ( listener != null )
		{
			addActionListener( listener );
		}
	}

	public ContextKey getIconKey()
	{
		return iconKey;
	}

	/** Shows the key's image, with its rollover and pressed variants. */
	public void setIconKey( ContextKey key )
	{
		iconKey = key;
		if ( key == null )
		{
			setIcon( null );
			setRolloverIcon( null );
			setPressedIcon( null );
			return;
		}
		setIcon( key.getIcon() );
		setRolloverIcon( key.rolloverIcon() );
		setPressedIcon( key.getActiveIcon() );
	}

	/** Shows the key's image at the given edge, e.g. after the font size changed. */
	public void setIconSize( int size )
	{
		if ( iconKey != null )
		{
			setIcon( iconKey.getIcon( size ) );
			setRolloverIcon( iconKey.getIcon( size ) );
			setPressedIcon( iconKey.getIcon( size ) );
		}
	}
}
