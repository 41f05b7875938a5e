/*
 * Tag constants for chart labels; the private constructor means the class is never instantiated.
 */
package trader.common.tag;

/**
 * Texts of chart labels.
 */
public final class TagLabels {

	public static final Tag ABOVE = new Tag("Above");
	public static final Tag BELOW = new Tag("Below");
	public static final Tag MATURITY = new Tag("Maturity");
	public static final Tag SERIES = new Tag("Series");

	private TagLabels() {
	}
}
