package trader.common.qfilter;

/**
 * What a quick filter asks for: a search with the entered text (ACTION), or removing the filter
 * once the text is cleared (REMOVE_ACTION).
 */
public enum QuickFilterPanel$SearchAction {
	ACTION(true),
	REMOVE_ACTION(false);

	private final boolean action;

	QuickFilterPanel$SearchAction(boolean action) {
		this.action = action;
	}

	/** True for a search, false for a removal. */
	public boolean isAction() {
		return action;
	}
}
