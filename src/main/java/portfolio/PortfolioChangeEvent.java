package portfolio;

import javax.swing.event.ChangeEvent;

import ia.ExerciseRules;

/**
 * A change of a portfolio, sent to the portfolio's change listeners: what happened and the
 * position data it happened to (none for a reset or a values update).
 */
public class PortfolioChangeEvent extends ChangeEvent {

	private static final long serialVersionUID = 1L;

	private final PortfolioChangeEvent$EventType type;
	private final transient ExerciseRules item;

	public PortfolioChangeEvent(Object source, PortfolioChangeEvent$EventType type, ExerciseRules item) {
		super(source);
		this.type = type;
		this.item = item;
	}

	public PortfolioChangeEvent(Object source, PortfolioChangeEvent$EventType type) {
		this(source, type, null);
	}

	public PortfolioChangeEvent$EventType getType() {
		return type;
	}

	/** The position data that changed, or null. */
	public ExerciseRules getItem() {
		return item;
	}

	/** Same as getItem. */
	public ExerciseRules getExerciseRules() {
		return item;
	}

	/** The changed position data as a list: the item, or none. */
	public java.util.List<ExerciseRules> getEntries() {
		return item == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(item);
	}

	@Override
	public String toString() {
		return "PortfolioChangeEvent[" + type + ", " + item + "]";
	}
}
