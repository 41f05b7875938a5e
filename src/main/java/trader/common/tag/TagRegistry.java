package trader.common.tag;

/**
 * Tags of tool windows.
 */
public final class TagRegistry {

	public static final Tag INTEREST_RATE_WINDOW = new Tag("Interest_Rate_Window");

	private TagRegistry() {
	}
}
