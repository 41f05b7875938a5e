package cybezo.data.series;

import java.util.Collections;

class TrackedSeriesList extends TrackedList<Tick2> {

	private TrackedSeriesList(TrackedListOwner owner) {
		super(owner, null);
	}

	/**
	 * Uses binary search, so the list must stay sorted in Tick2 order.
	 */
	@Override
	public int indexOf(Object o) {
		return o instanceof Tick2 ? Collections.binarySearch(this, (Tick2) o) : -1;
	}

	TrackedSeriesList(TrackedListOwner owner, ConstructorToken token) {
		this(owner);
	}

}
