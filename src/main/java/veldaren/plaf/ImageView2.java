package veldaren.plaf;

/**
 * Style values of titled panels.
 */
public final class ImageView2 {

	/** Font style of section titles, as in {@link ThemeConstants#TITLE_STYLE}. */
	public static final int TITLE_STYLE = ThemeConstants.TITLE_STYLE;

	private ImageView2() {
	}
}
