package feature.partitions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tells the views of a partition context to show the partitions again after a manager changed its
 * nodes.
 */
final class PartitionRefresher {

    private static final Logger LOG = LogManager.getLogger(PartitionRefresher.class);

    private PartitionRefresher() {
    }

    static Logger getLogger() {
        return LOG;
    }

    /** Refreshes the views of the context; a null context has none. */
    static void refresh(PartitionViewContext context) {
        if (context == null) {
            return;
        }
        LOG.debug("refreshing partition views");
        context.fireRefresh();
    }
}
