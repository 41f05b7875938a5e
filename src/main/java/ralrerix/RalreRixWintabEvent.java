package ralrerix;

import veldaren.wintab.WintabEvent;

/**
 * Sent to the views of a price scan window when something they show changed: the scenarios, the
 * scan data, the committed contract, its static data or prices, or the window's selection, layout
 * or visibility.
 */
public class RalreRixWintabEvent implements WintabEvent {

	/** What changed. */
	public enum Type {
		/** The scenarios shown changed. */
		SCENARIOS,
		/** New scan data arrived. */
		DATA,
		/** The window's contract was committed and its analytics data replaced. */
		IA_DATA_COMMITED,
		/** The contract's static data (description, multiplier) arrived. */
		STATIC_DATA,
		/** The closing price of the contract arrived; the event carries it. */
		CLOSING_PRICE,
		/** The reference price the scan is drawn around changed; the event carries it. */
		REFERENCE_PRICE,
		/** The selection of the window changed. */
		SELECTION,
		/** The layout of the window changed. */
		LAYOUT,
		/** A part of the window was shown or hidden. */
		VISIBILITY
	}

	private final Type type;

	public RalreRixWintabEvent(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	@Override
	public boolean isDataEvent() {
		return type == Type.DATA || type == Type.IA_DATA_COMMITED;
	}

	@Override
	public boolean isContractEvent() {
		return type == Type.IA_DATA_COMMITED || type == Type.STATIC_DATA;
	}

	@Override
	public String toString() {
		return "RalreRixWintabEvent[" + type + "]";
	}
}
