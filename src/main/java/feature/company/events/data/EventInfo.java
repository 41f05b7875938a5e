package feature.company.events.data;

/**
 * Extra values shown with a company event: a name, the primary value (for example the estimate),
 * and the highlighted values that open a link when clicked.
 */
public class EventInfo {

	public static final EventInfo EMPTY = new EventInfo("", "", "", "");

	private final String name;
	private final String primaryValue;
	private final String highlightValue;
	private final String alternateHighlightValue;

	public EventInfo(String name, String primaryValue, String highlightValue, String alternateHighlightValue) {
		this.name = name == null ? "" : name;
		this.primaryValue = primaryValue == null ? "" : primaryValue;
		this.highlightValue = highlightValue == null ? "" : highlightValue;
		this.alternateHighlightValue = alternateHighlightValue == null ? "" : alternateHighlightValue;
	}

	public String getName() {
		return name;
	}

	public String getPrimaryValue() {
		return primaryValue;
	}

	/** The value shown as a link; empty when there is none. */
	public String getHighlightValue() {
		return highlightValue;
	}

	/** The link used when there is no highlight value. */
	public String getAlternateHighlightValue() {
		return alternateHighlightValue;
	}
}
