package cybezo.settings;

/**
 * An entry of a settings list that the user can tick: its value, the text it shows and whether
 * it is ticked.
 */
public class SelectableItem {
	private final Object value;
	private final String text;
	private boolean selected;

	public SelectableItem(Object value, String text, boolean selected) {
		this.value = value;
		this.text = text;
		this.selected = selected;
	}

	static Object getValue(SelectableItem item) {
		return item.value;
	}

	public Object getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return text;
	}
}
