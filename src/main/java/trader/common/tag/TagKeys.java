package trader.common.tag;

/**
 * Texts of boolean filter options.
 */
public final class TagKeys {

	public static final Tag FALSE_OPTION = new Tag("False_Option");
	public static final Tag TRUE_OPTION = new Tag("True_Option");

	private TagKeys() {
	}
}
