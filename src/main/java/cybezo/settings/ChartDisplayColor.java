package cybezo.settings;

import java.awt.Color;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * Pair of screen and print colors. To use such a color for printing
 * graphics, use the getPrintColor() method.
 */
public class ChartDisplayColor implements DontObfuscate {

	/**
	 * Colors are stored as packed ARGB ints, alpha included.
	 */
	private int m_screenColorRgb;
	private int m_printColorRgb;

	/** used for looking up the adjusted screen color (if adjusted is set) */
	transient String
		colorName;

	transient boolean
		adjusted;

	public void setName( final String n) {
		colorName = n;
	}

	public void setAdjusted( final boolean b) {
		adjusted = b;
	}

	public Color getPrintColor() {
		// The true flag keeps the stored alpha instead of forcing the color opaque.
		return new Color(m_printColorRgb, true);
	}

	protected ChartDisplayColor() {
		
	}

	public boolean setScreenColor( final Color c) {
		// Compares the full ARGB value and reports whether the stored color changed. The same RGB
		// with a different alpha counts as a change.
		final boolean changed = m_screenColorRgb != c.getRGB();
		if( changed) {
			m_screenColorRgb = c.getRGB();
		}
		return changed;
	}

	protected boolean setPrintColor( final Color printColorRgb) {
		final boolean changed = m_printColorRgb != printColorRgb.getRGB();
		if( changed) {
			m_printColorRgb = printColorRgb.getRGB();
		}
		return changed;
	}

	protected ChartDisplayColor( final Color screenColor, final Color printColor) {
		setScreenColor( screenColor);
		setPrintColor( printColor);
	}

	public String getHexString() {
		return toHex( getScreenColor());
	}

	/** The screen color as an HTML color value, e.g. "#ff000a". */
	public String toHtml() {
		return "#" + getHexString();
	}

	public static String toHex( final Color color) {
		// Alpha is ignored and the components are joined as two hex digits each, so Color(255, 0, 10)
		// gives "ff000a".
		return "" + toHexComponent( color.getRed()) +
				toHexComponent( color.getGreen()) +
				toHexComponent( color.getBlue());
	}

	public Color getScreenColor() {
		// The transform runs only when adjusted is set and colorName is non-empty. The stored
		// value itself is never modified.
		Color color = new Color( m_screenColorRgb, true);
		if( adjusted) {
			if( !StringUtils.isEmpty( colorName))
				color = ColorTransforms.adjust( colorName, color);
		}
		return color;
	}

	/**
	 * Formats one color component as two lower-case hex digits.
	 */
	private static String toHexComponent( final int color) {
		return String.format( "%02x", color);
	}

	@Override
	public int hashCode() {
		return StringUtils.hashOf( new Integer[]{ m_printColorRgb, m_screenColorRgb});
	}

	@Override
	public boolean equals( final Object obj) {
		final boolean isColor = obj instanceof ChartDisplayColor;
		if( ChartWindowConfig.getConfigName() == null)
			return isColor;
		if( !isColor)
			return false;
		return sameColorsAs( (ChartDisplayColor)obj);
	}

	/**
	 * Compares print and screen colors with another display color.
	 */
	public boolean sameColorsAs( final ChartDisplayColor value) {
		// without a config name the argument is only compared with itself
		if( ChartWindowConfig.getConfigName() == null)
			return value.m_printColorRgb == value.m_printColorRgb;

		// From here on, equal means matching raw print and screen ARGB values. The adjusted flag
		// plays no part.
		if( value == null)
			return false;

		if( m_printColorRgb != value.m_printColorRgb)
			return false;

		if( m_screenColorRgb != value.m_screenColorRgb)
			return false;

		return true;
	}

}
