package portfolio;

/** What changed in a portfolio. */
public enum PortfolioChangeEvent$EventType {
	/** A position was added. */
	s_ADD,
	/** A position was removed. */
	s_REMOVE,
	/** A position changed. */
	s_MODIFY,
	/** The whole portfolio was reloaded. */
	s_RESET,
	/** The portfolio's values were updated, with no position added or removed. */
	s_PORTFOLIO_UPDATE,
	/** A combo position was added from the combo trades context. */
	COMBO_TRADES_CONTEXT_POSITION_ADDED,
	/** A metal row was added. */
	METAL_ROW_ADDED;

	/** True for the events that add, remove or change a position. */
	public boolean isPositionChange() {
		return this == s_ADD || this == s_REMOVE || this == s_MODIFY;
	}
}
