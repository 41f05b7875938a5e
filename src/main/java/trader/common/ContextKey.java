package trader.common;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Key of an image the user interface shows: the plain, pressed and rollover states, sized and
 * scaled variants, and a fallback key used when the image is missing.
 */
public interface ContextKey
{
	Icon getIcon();

	Image getImage();

	Image getSizedImage( int size );

	Image getPlaceholderImage();

	Icon getPressedIcon();

	Icon getRolloverIcon();

	Image getPressedImage();

	Image getRolloverImage();

	/** Key to use when this one has no image, or null. */
	ContextKey getFallback();

	Image getStateImage( int state );

	Image getScaledImage( int size, float scale );

	/** The image the icon is rendered from at any size; by default the plain image. */
	default Image getSvg()
	{
		return getImage();
	}

	/** The image icons of any size are drawn from; null where the key has none. */
	default Image getIconData()
	{
		return getSvg();
	}

	/** The icon at its own size, the source that scaled copies are drawn from. */
	default Icon getSource()
	{
		return getIcon();
	}

	default Icon icon()
	{
		return getIcon();
	}

	default Icon get()
	{
		return getIcon();
	}

	default Image image()
	{
		return getImage();
	}

	default Icon toIcon()
	{
		return getIcon();
	}

	default Icon getBaseIcon()
	{
		return getIcon();
	}

	default Icon getActiveIcon()
	{
		Icon pressed = getPressedIcon();
		return pressed != null ? pressed : getIcon();
	}

	default Icon rolloverIcon()
	{
		Icon rollover = getRolloverIcon();
		return rollover != null ? rollover : getIcon();
	}

	/** The icon painted over another one: the image at its own size. */
	default Icon getOverlayIcon()
	{
		return getIcon();
	}

	default Icon getIcon( int size )
	{
		Image image = getSizedImage( size );
		return image != null ? new ImageIcon( image ) : getIcon();
	}

	default Icon getSizedIcon( int size )
	{
		return getIcon( size );
	}

	default Icon getScaledIcon( int size )
	{
		return getIcon( size );
	}

	default Icon scaledIcon( int size )
	{
		return getIcon( size );
	}

	/** The image's shape filled with one color, at the given size. */
	default Icon getIcon( Color color, int width, int height )
	{
		Image source = getImage();
		BufferedImage tinted = new BufferedImage( Math.max( 1, width ), Math.max( 1, height ), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = tinted.createGraphics();
		if ( source != null )
		{
			g.drawImage( source, 0, 0, tinted.getWidth(), tinted.getHeight(), null );
		}
		g.setComposite( java.awt.AlphaComposite.SrcAtop );
		g.setColor( color );
		g.fillRect( 0, 0, tinted.getWidth(), tinted.getHeight() );
		g.dispose();
		return new ImageIcon( tinted );
	}

	default Icon colored( Color color, int width, int height )
	{
		return getIcon( color, width, height );
	}

	default Icon withColor( Color color, int width, int height )
	{
		return getIcon( color, width, height );
	}

	/** The image filled with one color at its own size; 16x16 when it has no image. */
	default Icon withColor( Color color )
	{
		Image source = getImage();
		int width = source != null ? source.getWidth( null ) : -1;
		int height = source != null ? source.getHeight( null ) : -1;
		return getIcon( color, width > 0 ? width : 16, height > 0 ? height : 16 );
	}

	/** Name of the image file the key stands for. */
	default String getIconName()
	{
		return toString();
	}

	default String getRolloverIconName()
	{
		return getIconName() + "_rollover";
	}

	/** The image itself, for renderers that take the key's value. */
	default Image getValue()
	{
		return getImage();
	}

	/** Text shown for the key where no image fits, e.g. in accessible descriptions. */
	default String getDescription()
	{
		return toString();
	}

	default String getText()
	{
		return getDescription();
	}
}
