/*
 * Loads the main, rollover and clicked images by name through a loader (the default loader when
 * none is given) and keeps each result per name and width. currentIcon and getDefaultIcon ask load
 * for width -1, which means the natural size, while the width-taking getters scale to that width.
 * mask draws any icon into a new image of the wanted size and then either paints a color over its
 * drawn pixels or fades it. The default getMaskedIcon of IconSource calls mask as well. The cache
 * is a plain HashMap, read and written without locking.
 */
package twslaunch.trader.common;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon source whose images a loader finds by name: the main image and its rollover and
 * clicked variants, scaled to a width on demand and kept per width.
 */
public class LoadedIconSource implements IconSource
{
	private final String iconName;
	private final String rolloverName;
	private final String clickedName;
	private final IconLoader loader;
	private final int initWidth;
	private final int initHeight;
	private final BasicImageIcon.ImageType type;
	/**
	 * Keyed by name and width; a null result is stored too, so a missing image is not searched for
	 * again, and entries are never removed.
	 */
	private final Map<String, Icon> scaled = new HashMap<>();

	public LoadedIconSource( String iconName, String rolloverName, String clickedName, IconLoader loader,
			int initWidth, int initHeight, BasicImageIcon.ImageType type )
	{
		this.iconName = iconName;
		this.rolloverName = rolloverName;
		this.clickedName = clickedName;
		this.loader = loader == null ? IconSource.DEFAULT_LOADER : loader;
		this.initWidth = initWidth;
		this.initHeight = initHeight;
		this.type = type;
	}

	@Override
	public Icon currentIcon()
	{
		return getDefaultIcon();
	}

	@Override
	public Icon getDefaultIcon()
	{
		// -1 is the natural size: load scales only for a width above 0, and the key differs from
		// every scaled one.
		return load( iconName, -1 );
	}

	@Override
	public Icon getScaledIcon( int width )
	{
		return load( iconName, width );
	}

	@Override
	public Icon getRolloverIcon( int width )
	{
		return rolloverName == null ? null : load( rolloverName, width );
	}

	@Override
	public Icon getClickedIcon( int width )
	{
		return clickedName == null ? null : load( clickedName, width );
	}

	/** The main image at the size, painted in the color over its opaque pixels at the intensity (0-1). */
	@Override
	public Icon getMaskedIcon( Color color, int width, int height, boolean flat, float intensity )
	{
		return mask( getDefaultIcon(), color, width, height, flat, intensity );
	}

	/** The icon drawn at the size, painted in the color over its opaque pixels at the intensity (0-1). */
	static Icon mask( Icon base, Color color, int width, int height, boolean flat, float intensity )
	{
		if ( base == null )
		{
			return null;
		}
		// A width or height of 0 or less takes the base icon's own size; the minimum of 1 keeps
		// BufferedImage from rejecting the size.
		int w = Math.max( 1, width > 0 ? width : base.getIconWidth() );
		int h = Math.max( 1, height > 0 ? height : base.getIconHeight() );
		BufferedImage image = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		try
		{
			g.drawImage( ( ( ImageIcon ) toImageIcon( base ) ).getImage(), 0, 0, w, h, null );
			if ( color != null )
			{
				float alpha = Math.max( 0f, Math.min( 1f, intensity ) );
				// SRC_ATOP keeps the alpha already drawn, so transparent pixels stay clear; flat
				// paints the color fully and ignores intensity.
				g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_ATOP, flat ? 1f : alpha ) );
				g.setColor( color );
				g.fillRect( 0, 0, w, h );
			}
			else if ( intensity > 0 && intensity < 1 )
			{
				// The graphics is disposed and nulled before the image is replaced, so the finally
				// block does not dispose it twice. With intensity 0.5, a pixel of alpha 200 ends
				// at alpha 100; intensity 0 or 1 leaves the image unchanged.
				g.dispose();
				g = null;
				image = new RescaleOp( new float[] { 1f, 1f, 1f, intensity }, new float[4], null ).filter( image, null );
			}
		}
		finally
		{
			if ( g != null )
			{
				g.dispose();
			}
		}
		// Keeps the base's image type when it has one, so the masked icon is treated like its
		// source.
		return new BasicImageIcon( image, base instanceof BasicImageIcon ? ( ( BasicImageIcon ) base ).getType() : BasicImageIcon.ImageType.DEFAULT );
	}

	public int getInitWidth()
	{
		return initWidth;
	}

	public int getInitHeight()
	{
		return initHeight;
	}

	private Icon load( String name, int width )
	{
		// For example "arrow@16", or "arrow@-1" for the natural size.
		String key = name + '@' + width;
		if ( scaled.containsKey( key ) )
		{
			return scaled.get( key );
		}
		Icon result = null;
		URL url = loader.getResource( name );
		if ( url != null )
		{
			BasicImageIcon icon = new BasicImageIcon( url, type );
			if ( icon.getIconWidth() > 0 && icon.getIconHeight() > 0 )
			{
				result = icon;
				// Animated images are kept as they are so their frames keep playing.
				if ( width > 0 && width != icon.getIconWidth() && !icon.isAnimated() )
				{
					// The height follows the width's ratio: a 32 x 24 image asked for at width 16
					// becomes 16 x 12.
					int height = Math.max( 1, Math.round( icon.getIconHeight() * ( float ) width / icon.getIconWidth() ) );
					result = new BasicImageIcon( icon.getImage().getScaledInstance( width, height, Image.SCALE_SMOOTH ), type );
				}
			}
		}
		scaled.put( key, result );
		return result;
	}

	private static Icon toImageIcon( Icon icon )
	{
		if ( icon instanceof ImageIcon )
		{
			return icon;
		}
		// mask needs an Image, so an icon that is not an ImageIcon is painted once into an ARGB
		// image of its size.
		BufferedImage image = new BufferedImage( Math.max( 1, icon.getIconWidth() ), Math.max( 1, icon.getIconHeight() ), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		icon.paintIcon( null, g, 0, 0 );
		g.dispose();
		return new ImageIcon( image );
	}
}
