package veldaren.enumfilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A selection among a fixed set of values (typically enum constants). Everything is selected at
 * first; listeners hear about every change.
 */
public class EnumFilter<E> {

	private final List<E> values;
	private final Set<E> selected = new LinkedHashSet<>();
	private final List<EnumFilterListener> listeners = new CopyOnWriteArrayList<>();

	public EnumFilter(E[] values) {
		this(Arrays.asList(values));
	}

	public EnumFilter(Collection<E> values) {
		this.values = Collections.unmodifiableList(new ArrayList<>(values));
		selected.addAll(this.values);
	}

	public synchronized boolean isSelected(E value) {
		return selected.contains(value);
	}

	/** Whether at least one value is selected. */
	public synchronized boolean hasSelection() {
		return !selected.isEmpty();
	}

	public synchronized boolean isAllSelected() {
		return selected.containsAll(values);
	}

	/** A copy of the selected values, in the order of the value list. */
	public synchronized Set<E> getSelected() {
		Set<E> result = new LinkedHashSet<>();
		for (E value : values) {
			if (selected.contains(value)) {
				result.add(value);
			}
		}
		return result;
	}

	/** Makes exactly the given values (those known to the filter) selected. */
	public void setSelected(Collection<? extends E> newSelection) {
		boolean changed;
		synchronized (this) {
			Set<E> next = new LinkedHashSet<>();
			for (E value : newSelection) {
				if (values.contains(value)) {
					next.add(value);
				}
			}
			changed = !next.equals(selected);
			selected.clear();
			selected.addAll(next);
		}
		if (changed) {
			fireChanged();
		}
	}

	/** Selects every value, or none. */
	public void setAllSelected(boolean all) {
		setSelected(all ? values : Collections.<E>emptyList());
	}

	public void select(Collection<? extends E> newSelection) {
		setSelected(newSelection);
	}

	public void addListener(EnumFilterListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(EnumFilterListener listener) {
		listeners.remove(listener);
	}

	private void fireChanged() {
		for (EnumFilterListener listener : listeners) {
			listener.filterChanged();
		}
	}

	/** Drops every listener. */
	public void dispose() {
		listeners.clear();
	}
}
