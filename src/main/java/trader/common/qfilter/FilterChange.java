package trader.common.qfilter;

import java.util.EventObject;

/**
 * A change of a quick filter: the filter text, and whether it is a search or a removal.
 */
public class FilterChange extends EventObject {

	private final String text;
	private final QuickFilterPanel$SearchAction changeType;

	public FilterChange(Object source, String text, QuickFilterPanel$SearchAction changeType) {
		super(source);
		this.text = text;
		this.changeType = changeType == null ? QuickFilterPanel$SearchAction.ACTION : changeType;
	}

	/** The filter text as entered. */
	public String getText() {
		return text;
	}

	/** The filter text, trimmed; empty when none was entered. */
	public String getFilter() {
		return text == null ? "" : text.trim();
	}

	public QuickFilterPanel$SearchAction getChangeType() {
		return changeType;
	}

	/** True where the filter is being removed. */
	public boolean isRemove() {
		return !changeType.isAction();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + changeType + " '" + text + "']";
	}
}
