package cybezo.data.series;

import java.util.AbstractList;
import java.util.List;
import java.util.NavigableSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Hides the indices marked skipped, or returns null for them when hideSkipped is false.
 */
class SkippingList<E> extends AbstractList<E> {

	private final ConcurrentSkipListSet<Integer> skipped = new ConcurrentSkipListSet<Integer>();
	private final List<E> backing;
	private final boolean hideSkipped;

	public SkippingList(List<E> backing, boolean hideSkipped) {
		this.backing = backing;
		this.hideSkipped = hideSkipped;
	}

	public void setSkipped(int value, boolean isSkipped) {
		if (isSkipped)
			skipped.add(value);
		else
			skipped.remove(value);
	}

	@Override
	public E get(int index) {

		if (hideSkipped) {
			// Map the visible index to the backing index by stepping over skipped positions
			NavigableSet<Integer> subSet = skipped.headSet(index, true);
			if (!subSet.isEmpty()) {
				int position = index + subSet.size();
				for (int i : skipped.tailSet(index, false)) {
					if (i <= position)
						position++;
					else
						break;
				}
				index = position;
			}
			return backing.get(index);
		}

		return skipped.contains(index) ? null : backing.get(index);
	}

	@Override
	public int size() {
		// Only skipped indices up to the backing size reduce the size.
		return hideSkipped ? backing.size() - skipped.headSet(backing.size(), true).size() : backing.size();
	}
}
