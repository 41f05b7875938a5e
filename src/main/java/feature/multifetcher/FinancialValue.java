package feature.multifetcher;

/**
 * One fetched cell: the value read from the column, the text shown for it and the key rows are
 * sorted by. The text defaults to the value's text and the sort key to the text.
 */
public class FinancialValue {
	private Object value;
	private String displayText;
	private String sortKey;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getDisplayText() {
		if (displayText != null) {
			return displayText;
		}
		return value == null ? "" : String.valueOf(value);
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public String getSortKey() {
		return sortKey != null ? sortKey : getDisplayText();
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	@Override
	public String toString() {
		return getDisplayText();
	}
}
