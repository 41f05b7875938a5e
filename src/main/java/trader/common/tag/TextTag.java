package trader.common.tag;

/**
 * A named text, as used by permission notes and calendar pages.
 */
public class TextTag extends Tag {

	public static final TextTag COUNTRY = new TextTag("Country");
	public static final TextTag ERROR = new TextTag("Error");
	public static final TextTag REFINE_FILTERS = new TextTag("Refine_Filters");
	public static final TextTag SHOWING_EVENTS = new TextTag("Showing_Events");

	public TextTag(String id) {
		super(id);
	}
}
