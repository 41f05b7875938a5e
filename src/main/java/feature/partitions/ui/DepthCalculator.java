package feature.partitions.ui;

import jtable.row.RowNode;

/**
 * Tree depth of a row node; the count itself is {@link IconFactory#depthOf}.
 */
final class DepthCalculator {
	private DepthCalculator() {
	}

	/** Number of ancestors of the node, added to the given starting depth. */
	static int depthOf(RowNode node, int depth) {
		return IconFactory.depthOf(node, depth);
	}
}
