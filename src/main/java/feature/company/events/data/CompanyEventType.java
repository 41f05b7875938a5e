package feature.company.events.data;

/**
 * Kinds of company events, with the name shown in alert titles.
 */
public enum CompanyEventType {
	EARNINGS("Earnings"),
	DIVIDEND("Dividend"),
	SPLIT("Split"),
	CONFERENCE("Conference Call"),
	SHAREHOLDER_MEETING("Shareholder Meeting"),
	IPO("IPO"),
	OTHER("Event");

	private final String displayName;

	CompanyEventType(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** The type with the given name, ignoring case; OTHER when none matches. */
	public static CompanyEventType of(String name) {
		if (name != null) {
			for (CompanyEventType t : values()) {
				if (t.name().equalsIgnoreCase(name.trim())) {
					return t;
				}
			}
		}
		return OTHER;
	}
}
