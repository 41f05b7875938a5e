package cybezo.data.series;

import com.ib.support.indicator.IDataInfo.SeriesChanges.Change;
import com.ib.support.indicator.TimeRange;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List that notifies its owner when it is updated, and tracks the changes
 */
class TrackedList<T> extends ArrayList<T> {

	private final TimeRange changes = new TimeRange();

	private TrackedList(TrackedListOwner owner) {
		this.owner = owner;
	}

	TrackedList(TrackedListOwner owner, ConstructorToken token) {
		this(owner);
	}

	final TrackedListOwner owner;

	/**
	 * @return the changes recorded for this list
	 */

	public TimeRange getChanges() {
		return changes;
	}

	@Override
	public void clear() {
		super.clear();
		changes.addChange(Change.Remove);
		notifyFrom(0);
	}

	@Override
	public T remove(int index) {
		T result = super.remove(index);
		changes.addChange(Change.Remove);
		notifyFrom(index);
		return result;
	}

	@Override
	public boolean add(T e) {
		// Routed through the indexed add so each append is recorded and notified.
		add(size(), e);
		return true;
	}

	@Override
	public void add(int index, T element) {
		changes.addChange(Change.Add);
		super.add(index, element);
		notifyFrom(index);
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		boolean result = super.addAll(index, c);
		if (!result)
			return result;

		changes.addChange(Change.Add);
		notifyFrom(index);
		return result;
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		// Appends at the old end; the indexed addAll records the change and notifies from there
		// after inserting.
		int size = size();
		return addAll(size, c);
	}

	@Override
	public boolean remove(Object o) {
		int index = indexOf(o);
		if (index >= 0)
			remove(index);
		return index >= 0;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean result = super.removeAll(c);
		if (!result)
			return result;

		changes.addChange(Change.Remove);
		// The removed positions are unknown, so the owner is notified from 0.
		notifyFrom(0);
		return result;
	}

	private int pendingFrom = Integer.MAX_VALUE;

	/**
	 * Fires from the lower of this position and any pending one, then clears the pending one.
	 */
	private void notifyFrom(int pos) {
		int p = Math.min(pendingFrom, pos);

		// While batching, only remember the lowest changed position
		if (batching) {
			pendingFrom = p;
			return;
		}

		TrackedListOwner.skip(owner).fireChangeFrom(p);
		pendingFrom = Integer.MAX_VALUE;
	}


	private boolean batching;

	/**
	 * Ending a batch fires a tail change for a positive pending position, a full change from 0, or
	 * nothing if nothing changed.
	 */
	public void setBatching(boolean batching) {

		if (this.batching == batching)
			return;

		if (batching) {
			pendingFrom = Integer.MAX_VALUE;
			this.batching = batching;
			return;
		}

		int p = pendingFrom;

		if (p == Integer.MAX_VALUE) {
			pendingFrom = Integer.MAX_VALUE;
			this.batching = batching;
			return;
		}

		if (p > 0)
			TrackedListOwner.skip(owner).fireTailChangeFrom(p);
		else if (p == 0)
			TrackedListOwner.skip(owner).fireChangeFrom(p);

		pendingFrom = Integer.MAX_VALUE;
		this.batching = batching;
	}
}
