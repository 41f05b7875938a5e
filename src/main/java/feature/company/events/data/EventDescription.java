package feature.company.events.data;

/**
 * The text shown for a company event: a title, optional details and link, and the markup or style
 * that make the title render as HTML.
 */
public class EventDescription {

	private final String title;
	private final String details;
	private final String link;
	private final String markup;
	private final String style;

	public EventDescription(String title, String details, String link, String markup, String style) {
		this.title = title;
		this.details = details;
		this.link = link;
		this.markup = markup;
		this.style = style;
	}

	public String getTitle() {
		return title;
	}

	public String getDetails() {
		return details;
	}

	public String getLink() {
		return link;
	}

	public String getMarkup() {
		return markup;
	}

	public String getStyle() {
		return style;
	}

	@Override
	public String toString() {
		return title;
	}
}
