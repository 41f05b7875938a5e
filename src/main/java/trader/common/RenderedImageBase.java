package trader.common;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the image entries that render their images themselves: sized renderings are kept in a
 * cache shared by all entries, keyed by the entry, the state and the size, so each size is drawn
 * once.
 */
public abstract class RenderedImageBase
{
	private static final Map<String, CachedImage> CACHE = new ConcurrentHashMap<>();

	/** The cache of rendered images, shared by all entries. */
	protected static Map<String, CachedImage> imageCache()
	{
		return CACHE;
	}

	/** The cache key of an entry's image in a state and size, e.g. "star.IMAGE@16". */
	protected static String cacheKey( String name, IJtsImage.IconType type, int size )
	{
		return name + '.' + type + '@' + size;
	}

	/**
	 * The image scaled to the given height, keeping its proportions; a missing image or a size of
	 * zero or less gives a blank pixel.
	 */
	protected static Image resize( int size, Image image )
	{
		if ( image == null || size <= 0 )
		{
			return new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB );
		}
		int w = image.getWidth( null );
		int h = image.getHeight( null );
		if ( w <= 0 || h <= 0 )
		{
			return new BufferedImage( size, size, BufferedImage.TYPE_INT_ARGB );
		}
		int width = Math.max( 1, Math.round( w * ( size / (float) h ) ) );
		BufferedImage scaled = new BufferedImage( width, size, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
		g.drawImage( image, 0, 0, width, size, null );
		g.dispose();
		return scaled;
	}
}
