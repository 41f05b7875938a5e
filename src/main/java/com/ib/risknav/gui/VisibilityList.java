package com.ib.risknav.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/**
 * The shown items of a list in their shown order, together with all items that could be shown
 * (in their natural order) and the comparator that ranks items. Items can be moved one step up or
 * down as a group.
 */
public class VisibilityList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	/** Direction of a move in the shown order. */
	public enum MoveDirection {
		/** Towards the start of the list. */
		DECREMENT(-1),
		/** Towards the end of the list. */
		INCREMENT(1);

		private final int step;

		MoveDirection(int step) {
			this.step = step;
		}

		/** -1 for a move towards the start, 1 towards the end. */
		public int getStep() {
			return step;
		}
	}

	/** All items that could be shown, in their natural order. */
	final List<T> allItems;

	/** Ranks items; null leaves them unranked. */
	final Comparator<? super T> comparator;

	/** An empty list without a ranking. */
	public VisibilityList() {
		this(new ArrayList<>(), new ArrayList<>(), null);
	}

	/** The shown items, all items and the ranking; the collections are copied. */
	public VisibilityList(Collection<? extends T> shown, Collection<? extends T> all, Comparator<? super T> comparator) {
		super(shown);
		this.allItems = new ArrayList<>(all);
		this.comparator = comparator;
	}

	/** A copy of the list: same shown items, all items and ranking. */
	public VisibilityList(VisibilityList<T> orig) {
		this(orig, orig.allItems, orig.comparator);
	}

	/** Compares two items with the comparator; equal when there is no comparator. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static int compare(Comparator comparator, Object t1, Object t2) {
		return comparator == null ? 0 : comparator.compare(t1, t2);
	}

	/**
	 * The list with every shown and available item converted. The ranking is not carried over
	 * because it applies to the original item type.
	 */
	public <R> VisibilityList<R> convert(Function<? super T, ? extends R> converter) {
		List<R> shown = new ArrayList<>(size());
		for (T item : this) {
			shown.add(converter.apply(item));
		}
		List<R> all = new ArrayList<>(allItems.size());
		for (T item : allItems) {
			all.add(converter.apply(item));
		}
		return new VisibilityList<>(shown, all, null);
	}

	/** Makes this list show the same items in the same order and know the same items as the source. */
	public void updateFrom(VisibilityList<T> source) {
		if (source == this) {
			return;
		}
		clear();
		addAll(source);
		allItems.clear();
		allItems.addAll(source.allItems);
	}

	/**
	 * Moves the given shown items one step in the direction, keeping their order among themselves.
	 * Nothing is moved and false is returned when an item is not shown or one would leave the list.
	 */
	@SafeVarargs
	public final boolean moveOneStepSafeIn(MoveDirection direction, T... items) {
		if (direction == null || items == null || items.length == 0) {
			return false;
		}
		int[] indices = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			indices[i] = indexOf(items[i]);
			if (indices[i] < 0) {
				return false;
			}
		}
		Arrays.sort(indices);
		if (direction == MoveDirection.DECREMENT) {
			if (indices[0] == 0) {
				return false;
			}
			for (int index : indices) {
				set(index - 1, set(index, get(index - 1)));
			}
		} else {
			if (indices[indices.length - 1] == size() - 1) {
				return false;
			}
			for (int i = indices.length - 1; i >= 0; i--) {
				int index = indices[i];
				set(index + 1, set(index, get(index + 1)));
			}
		}
		return true;
	}

}
