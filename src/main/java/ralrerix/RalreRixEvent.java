package ralrerix;

import veldaren.wintab.WintabEvent;

/**
 * Sent to the listeners of a price scan window: the shown scenarios changed, or new scan data
 * arrived.
 */
public class RalreRixEvent implements WintabEvent {

	/** What changed. */
	public enum Type {
		/** The scenarios shown or supported changed. */
		SCENARIO,
		/** New price scan data arrived. */
		DATA
	}

	private final Type type;

	public RalreRixEvent(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	@Override
	public boolean isDataEvent() {
		return type == Type.DATA;
	}

	@Override
	public String toString() {
		return "RalreRixEvent[" + type + "]";
	}
}
