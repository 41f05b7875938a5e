package feature.partitions.ui;

import jtable.row.RowNode;

/**
 * A row of the partition table. Its state holds how it is drawn (icon, colour, depth) and
 * expands or collapses it.
 */
public interface PartitionNode {

    /** The display and expansion state of the row. */
    PartitionRowState getState();

    /** The same as getState; the icon code reads it under this name. */
    default PartitionRowState getRowState() {
        return getState();
    }

    /** The state that expands and collapses the row. */
    default PartitionRowState getController() {
        return getState();
    }

    /** The same as getState. */
    default PartitionRowState rowState() {
        return getState();
    }

    /**
     * The partition the row belongs to: that of the nearest partition row above it in the row
     * tree; null for a row under none.
     */
    default feature.partitions.Model2 getPartition() {
        for (jtable.row.RowNode n = getNode() == null ? null : getNode().getParent(); n != null; n = n.getParent()) {
            if (n.getRow() instanceof AbstractPartitionRow) {
                return ((AbstractPartitionRow) n.getRow()).getPartition();
            }
        }
        return null;
    }

    /** The text the row shows for its partition. */
    String getLabel();

    /** The row's node in the table's row tree. */
    RowNode getNode();

    /** The same as getNode; the renderer reads the row through it. */
    default RowNode getRowInfo() {
        return getNode();
    }
}
