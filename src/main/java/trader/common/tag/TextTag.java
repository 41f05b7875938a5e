package trader.common.tag;

import twslaunch.trader.common.tag.BaseTag;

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

	/** The text with its {0}, {1}... placeholders filled with the tags' texts. */
	public String formatTags(BaseTag... tags) {
		Object[] texts = new Object[tags.length];
		for (int i = 0; i < tags.length; i++) {
			texts[i] = tags[i] == null ? "" : tags[i].getText();
		}
		return format(texts);
	}
}
