package veldaren.plaf;

/**
 * Style constants of the look and feel.
 */
public final class PlafStyles {

	/** Font style of titled borders. */
	public static final int TITLE_STYLE = ThemeConstants.TITLE_STYLE;

	/** Same as TITLE_STYLE. */
	public static final int TITLE = TITLE_STYLE;

	private PlafStyles() {
	}
}
