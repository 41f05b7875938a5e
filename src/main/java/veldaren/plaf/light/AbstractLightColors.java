/*
 * Supplies a light color scheme in which the four public color getters and the state backgrounds
 * (disabled, pressed, focus, border, hover) all come from four abstract build methods that
 * subclasses implement. The four base colors are fixed constants that subclasses cannot change,
 * and gradients are always off. Two static helpers brighten or darken a color with each channel
 * clamped to 0..255. A static int array is held at class level and shared by every subclass.
 */
package veldaren.plaf.light;

import java.awt.Color;

/**
 * Light color scheme
 */
public abstract class AbstractLightColors extends
		twslaunch.veldaren.plaf.BaseColors {

	protected static final int ARC_SIZE = 20;
	private static final Color RED_COLOR =		Color.RED;
	private static final Color YELLOW_COLOR =	Color.YELLOW;
	private static final Color GRAY_COLOR = 	new Color( 215, 215, 215 );
	private static final Color WHITE_COLOR = 	new Color( 250, 250, 250 );

	/**
	 * Final, so a subclass changes the color only through buildRedColor; the same holds for the
	 * yellow, gray and white getters below.
	 */
	@Override
	public final Color getRedColor() {
		return buildRedColor();
	}

	@Override
	public final Color getYellowColor() {
		return buildYellowColor();
	}

	@Override
	public final Color getGrayColor() {
		return buildGrayColor();
	}

	@Override
	public final Color getWhiteColor() {
		return buildWhiteColor();
	}

	protected abstract Color buildRedColor();

	protected abstract Color buildYellowColor();

	protected abstract Color buildGrayColor();

	protected abstract Color buildWhiteColor();

	/**
	 * Base colors ignore the build methods and always return the fixed constants above.
	 */
	@Override
	public final Color getRedBase() {
		return RED_COLOR;
	}
	@Override
	public final Color getYellowBase() {
		return YELLOW_COLOR;
	}
	@Override
	public final Color getGrayBase() {
		return GRAY_COLOR;
	}
	@Override
	public final Color getWhiteBase() {
		return WHITE_COLOR;
	}
	@Override
	public final boolean isGradientEnabled() {
		return false;
	}
	/**
	 * The state backgrounds reuse the build colors (disabled is gray, pressed is white, focus and
	 * hover are yellow, border is red) and, unlike the getters above, can be overridden.
	 */
	@Override
	public Color getDisabledBackground() {
		return buildGrayColor();
	}
	@Override
	public Color getPressedBackground() {
		return buildWhiteColor();
	}
	@Override
	public Color getFocusBackground() {
		return buildYellowColor();
	}
	@Override
	public Color getBorderColor() {
		return buildRedColor();
	}
	@Override
	public Color getHoverBackground() {
		return buildYellowColor();
	}
	
	/**
	 * @return a lighter/darker version of the given color. add negative value for making that color darker
	 */
	protected static Color adjustBrightness( Color color, int add ){
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		// Each channel gets the same offset. For example, the gray base (215, 215, 215) with add =
		// 50 gives 265 per channel, which clamps to (255, 255, 255).
		return new Color( clampAdd( red, add ), clampAdd( green, add ), clampAdd( blue, add ) );
	}

	/**
	 * @return value + add, kept within 0 and 255
	 */
	protected static int clampAdd( int value, int add  ) {
		// For example, 250 + 10 = 260 gives 255, and 5 + (-20) = -15 gives 0.
		return Math.max( 0, Math.min( value + add, 255 ) );		
	}

	/**
	 * One static field for the whole hierarchy: the setter stores the given array reference, and
	 * the getter returns null until the setter is called.
	 */
	private static int[] sharedInts;
	public static void setSharedInts(int[] sharedInts) {
		AbstractLightColors.sharedInts = sharedInts;
	}
	public static int[] getSharedInts() {
		return sharedInts;
	}
}
