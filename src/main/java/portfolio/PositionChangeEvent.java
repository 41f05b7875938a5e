package portfolio;

import ia.ExerciseRules;

/**
 * A portfolio change about one position: its new state, or none for a reset.
 */
public class PositionChangeEvent extends PortfolioChangeEvent {

	private static final long serialVersionUID = 1L;

	public PositionChangeEvent(Object source, PortfolioChangeEvent$EventType type, ExerciseRules state) {
		super(source, type, state);
	}

	/** The position's state after the change, or null. */
	public ExerciseRules getState() {
		return getItem();
	}
}
