package feature.pb.data;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The logger and client shared by the partition data loaders of this package.
 */
final class AggregationException {
    private static final Logger LOG = LogManager.getLogger(AggregationException.class);

    private AggregationException() {
    }

    static Logger logger() {
        return LOG;
    }

    /** The running client, whose action manager runs the loaders. */
    static ClientContext context() {
        return ClientContext.instance();
    }
}
