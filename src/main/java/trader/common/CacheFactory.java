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

	/**
	 * The color moved toward black or white until it reads against the background: a contrast
	 * ratio of 4.5 for text below 18 points, 3 for larger text.
	 */
	public static Color adjustColor( Color color, Color background, int fontSize )
	{
		if ( color == null || background == null )
		{
			return color;
		}
		double needed = fontSize < 18 ? 4.5 : 3.0;
		Color target = luminance( background ) > 0.5 ? Color.BLACK : Color.WHITE;
		Color result = color;
		for ( int step = 1; step <= 10 && contrast( result, background ) < needed; step++ )
		{
			result = ColorUtils.blend( color, target, step / 10.0 );
		}
		return result;
	}

	private static double contrast( Color a, Color b )
	{
		double la = luminance( a ) + 0.05;
		double lb = luminance( b ) + 0.05;
		return Math.max( la, lb ) / Math.min( la, lb );
	}

	/** Relative luminance, 0 for black to 1 for white. */
	private static double luminance( Color c )
	{
		return 0.2126 * linear( c.getRed() ) + 0.7152 * linear( c.getGreen() ) + 0.0722 * linear( c.getBlue() );
	}

	private static double linear( int channel )
	{
		double v = channel / 255.0;
		return v <= 0.03928 ? v / 12.92 : Math.pow( ( v + 0.055 ) / 1.055, 2.4 );
	}
}
