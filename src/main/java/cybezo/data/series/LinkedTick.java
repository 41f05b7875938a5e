package cybezo.data.series;

import solleza.data.DataOrigin;
import jutils.Quantity;

/**
 * The second tick a tick carries for the same time span (for instance the other side of a
 * bid/ask pair). It keeps the tick it belongs to.
 */
final class LinkedTick extends Tick2 {

	private final Tick2 owner;

	LinkedTick(Tick2 owner, boolean hasDate, long startTime, long endTime, Quantity value, Quantity volume,
			boolean aggregate, DataOrigin origin, boolean allowLinked, Tick2 parent) {
		super(hasDate, startTime, endTime, value, volume, aggregate, origin, allowLinked);
		this.owner = parent != null ? parent : owner;
	}

	/** The tick this one is linked to. */
	Tick2 getOwner() {
		return owner;
	}
}
