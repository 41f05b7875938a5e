package trader.olympiad;

/**
 * State of a book entry as the server reports it in the rule text, in parentheses after the
 * quantity: a regular (active) entry takes part in the book, a suspended or deleted one does not.
 */
public enum Status {
	REGULAR("R"),
	SUSPENDED("S"),
	DELETED("D");

	/** Entries that take part in the book; the same as REGULAR. */
	public static final Status ACTIVE = REGULAR;

	private final String code;

	Status(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/** Whether the entry takes part in the book. */
	public boolean isActive() {
		return this == REGULAR;
	}

	/**
	 * The status of the text: its one-letter code or its name, case ignored ("A" and "ACTIVE"
	 * also give REGULAR). Text that matches nothing gives DELETED, so an entry of unknown state
	 * is left out of the book.
	 */
	public static Status parse(String text) {
		String t = text == null ? "" : text.trim().toUpperCase();
		if (t.equals("A") || t.startsWith("ACT") || t.startsWith("REG")) {
			return REGULAR;
		}
		for (Status s : values()) {
			if (s.code.equals(t) || s.name().equals(t)) {
				return s;
			}
		}
		if (t.startsWith("SUS")) {
			return SUSPENDED;
		}
		return DELETED;
	}
}
