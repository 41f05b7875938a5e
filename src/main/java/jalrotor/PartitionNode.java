package jalrotor;

import java.util.List;

/**
 * An entry of the partition selector's list: a header, an item that may open to show its
 * sub-items, or one of those sub-items.
 */
public interface PartitionNode {

    /** A section title; it is not picked and does not open. */
    boolean isHeader();

    /** An entry shown under an opened item. */
    boolean isSubItem();

    /** Whether the item shows its sub-items; NA for an item that has none. */
    PartitionSelectorDataModel.OpenStatus openStatus();

    void setOpenStatus(PartitionSelectorDataModel.OpenStatus status);

    /** The sub-items, in the order they are listed under the item. */
    List<PartitionNode> children();
}
