package feature.partitions.ui;

import jalrotor.def.AccountSpec;

import talnozo.Fraction;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the child indices belonging to one account spec, in insertion order; duplicate indices are
 * kept.
 */
class PartitionGroup {
	private final List<Integer> indices;
	private final AccountSpec spec;
	/** Summed size of the account's orders. */
	private Fraction size = Fraction.ZERO;

	private List<Integer> getIndices() {
		return this.indices;
	}

	PartitionGroup(final AccountSpec spec) {
		this.indices = new ArrayList<Integer>();
		this.spec = spec;
	}

	private void addIndex(final int n) {
		this.indices.add(n);
	}

	@Override
	public String toString() {
		return this.spec + ": " + this.indices;
	}

	// Package-level entry points to the private members
	PartitionGroup(final AccountSpec spec, final AccessTag tag) {
		this(spec);
	}

	static void addIndexTo(final PartitionGroup group, final int n) {
		group.addIndex(n);
	}

	/**
	 * Returns the live list, not a copy, so later addIndexTo calls show through it.
	 */
	static List indicesOf(final PartitionGroup group) {
		return group.getIndices();
	}

	/** Adds an order's size to the group's total; an unset size adds nothing. */
	static void addSize(final PartitionGroup group, final Fraction size) {
		if (Fraction.isSet(size)) {
			group.size = group.size.add(size);
		}
	}

	static Fraction sizeOf(final PartitionGroup group) {
		return group.size;
	}
}
