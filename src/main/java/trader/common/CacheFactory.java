package trader.common;

import java.awt.Color;

/**
 * Color mixing for text drawn over a background.
 */
public final class CacheFactory
{
	private CacheFactory()
	{
	}

	/**
	 * The color seen where the foreground is painted over the background with the opacity, an
	 * alpha value from 0 (only the background shows) to 255 (only the foreground).
	 */
	public static Color blend( Color foreground, Color background, int opacity )
	{
		if ( background == null )
		{
			return foreground;
		}
		return ColorUtils.blend( background, foreground, Math.max( 0, Math.min( 255, opacity ) ) / 255.0 );
	}
}
