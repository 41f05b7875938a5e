package twslaunch.trader.common;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Finds icon images on the class path and loads them at a size. The base loader looks in the
 * /images/ folder, adding ".png" to names without an extension; other loaders look elsewhere
 * by overriding getResource.
 */
public class IconLoader
{
	private static final String FOLDER = "/images/";

	private final String name;
	private final int size;

	/** A loader for the named icon, scaled to the size (0 or less keeps its own size). */
	public IconLoader( String name, int size )
	{
		this.name = name;
		this.size = size;
	}

	/** A loader that only finds resources, for icons named when they are asked for. */
	protected IconLoader()
	{
		this( null, 0 );
	}

	public String getName()
	{
		return name;
	}

	public int getSize()
	{
		return size;
	}

	/** Where the named image is, or null when it is not shipped. */
	public URL getResource( String iconName )
	{
		if ( iconName == null || iconName.isEmpty() )
		{
			return null;
		}
		String path = iconName.startsWith( "/" ) ? iconName : FOLDER + iconName;
		if ( path.lastIndexOf( '.' ) <= path.lastIndexOf( '/' ) )
		{
			path += ".png";
		}
		return IconLoader.class.getResource( path );
	}

	/** The icon of this loader's name, scaled to its size; null when the image is not found. */
	public Icon load()
	{
		return load( name, size );
	}

	/** The named icon scaled to the size; null when the image is not found. */
	public Icon load( String iconName, int iconSize )
	{
		URL url = getResource( iconName );
		if ( url == null )
		{
			return null;
		}
		ImageIcon icon = new ImageIcon( url );
		if ( icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0 )
		{
			return null;
		}
		if ( iconSize <= 0 || icon.getIconHeight() == iconSize )
		{
			return icon;
		}
		int width = Math.max( 1, Math.round( icon.getIconWidth() * ( float ) iconSize / icon.getIconHeight() ) );
		return new ImageIcon( icon.getImage().getScaledInstance( width, iconSize, Image.SCALE_SMOOTH ) );
	}
}
