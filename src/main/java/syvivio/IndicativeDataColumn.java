package syvivio;

/**
 * The entries a mass-edit combo shows besides real values: ANY leaves each order's own value,
 * NONE clears it, and BLANK is the empty entry. They print as their labels.
 */
public enum IndicativeDataColumn {
	ANY("<Any>"),
	NONE("<None>"),
	BLANK("");

	private final String label;

	IndicativeDataColumn(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}

	/** True for one of these entries. */
	public static boolean isValue(Object value) {
		return value instanceof IndicativeDataColumn;
	}

	/** True when the item stands for no real value: nothing selected, or one of these entries. */
	public static boolean isPlaceholder(Object item) {
		return item == null || isValue(item);
	}

	/** The entry a label or name stands for; null for text that is none of them. */
	public static IndicativeDataColumn parse(String text) {
		if (text == null) {
			return null;
		}
		String t = text.trim();
		for (IndicativeDataColumn entry : values()) {
			if (entry.label.equals(t) || entry.name().equalsIgnoreCase(t)) {
				return entry;
			}
		}
		return null;
	}
}
