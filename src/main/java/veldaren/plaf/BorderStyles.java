package veldaren.plaf;

/**
 * The border styles under the names callers use; each is the BorderStyle of the same name.
 */
public final class BorderStyles {

	public static final BorderStyle STANDARD = BorderStyle.STANDARD;
	public static final BorderStyle PLAIN = BorderStyle.PLAIN;
	public static final BorderStyle SECTION = BorderStyle.SECTION;

	private BorderStyles() {
	}
}
