package feature.partitions;

import java.util.List;

/**
 * A portfolio as a node of the partition tree: the model it belongs to and its child partitions.
 */
public interface PortfolioNode {

    /** The model (account or model partition) of the node. */
    Model2 getModel();

    /** The child partitions of the node. */
    List<Portfolio> getChildren();

    /** Whether the node is closed and gets no more updates. */
    boolean isClosed();
}
