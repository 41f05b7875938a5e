package trader.common;

import java.awt.Color;

/** Color helpers for text that must stay readable on its background. */
public final class ColorUtils
{
	/** Contrast text needs on its background; large text (18 points and up) needs less. */
	private static final double NORMAL_CONTRAST = 4.5;
	private static final double LARGE_CONTRAST = 3.0;
	private static final int LARGE_TEXT_SIZE = 18;

	private ColorUtils()
	{
	}

	/**
	 * The foreground, made darker or lighter until text of the font size reads on the background;
	 * the foreground itself where it already does.
	 */
	public static Color adjust( Color foreground, Color background, int fontSize )
	{
		if ( foreground == null || background == null )
		{
			return foreground;
		}
		double needed = fontSize >= LARGE_TEXT_SIZE ? LARGE_CONTRAST : NORMAL_CONTRAST;
		if ( contrast( foreground, background ) >= needed )
		{
			return foreground;
		}
		boolean darken = contrast( Color.BLACK, background ) >= contrast( Color.WHITE, background );
		Color target = darken ? Color.BLACK : Color.WHITE;
		Color result = foreground;
		for ( int step = 1; step <= 20 && contrast( result, background ) < needed; step++ )
		{
			result = blend( foreground, target, step / 20.0 );
		}
		return result;
	}

	public static Color adjustForBackground( Color foreground, Color background, int fontSize )
	{
		return adjust( foreground, background, fontSize );
	}

	/** The mix of two colors: share 0 gives the first, 1 the second. */
	public static Color blend( Color a, Color b, double share )
	{
		double s = Math.max( 0, Math.min( 1, share ) );
		return new Color( (int) Math.round( a.getRed() + ( b.getRed() - a.getRed() ) * s ),
			(int) Math.round( a.getGreen() + ( b.getGreen() - a.getGreen() ) * s ),
			(int) Math.round( a.getBlue() + ( b.getBlue() - a.getBlue() ) * s ), a.getAlpha() );
	}

	/** Contrast ratio of two colors, from 1 (same) to 21 (black on white). */
	public static double contrast( Color a, Color b )
	{
		double la = luminance( a );
		double lb = luminance( b );
		return ( Math.max( la, lb ) + 0.05 ) / ( Math.min( la, lb ) + 0.05 );
	}

	/** Relative luminance of the color, 0 for black to 1 for white. */
	public static double luminance( Color c )
	{
		return 0.2126 * channel( c.getRed() ) + 0.7152 * channel( c.getGreen() ) + 0.0722 * channel( c.getBlue() );
	}

	private static double channel( int value )
	{
		double v = value / 255.0;
		return v <= 0.03928 ? v / 12.92 : Math.pow( ( v + 0.055 ) / 1.055, 2.4 );
	}
}
