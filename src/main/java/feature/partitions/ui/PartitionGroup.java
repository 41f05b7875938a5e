package feature.partitions.ui;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the child indices belonging to one account spec, in insertion order; duplicate indices are
 * kept.
 */
class PartitionGroup {
	private final List<Integer> indices;
	private final AccountSpec spec;

	private List<Integer> getIndices() {
		return this.indices;
	}

	private PartitionGroup(final AccountSpec spec) {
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
}
