package trader.common.tag;

/**
 * Prototype texts that size combo boxes.
 */
public final class TagTexts {

	public static final Tag DEFAULT_PROTOTYPE = new Tag("Default_Prototype");
	public static final Tag EXTENDED_PROTOTYPE = new Tag("Extended_Prototype");

	private TagTexts() {
	}
}
