package talrenex.history;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jutils.StringUtils;

import talrenex.FixMessage;

/** Watches the reports that go into an order's history and logs those it cannot be placed by. */
final class Sentinel {

    private static final Logger LOG = LogManager.getLogger(Sentinel.class);

    private Sentinel() {
    }

    /** Logs a report that names no order; a missing report (a control or routing entry) is fine. */
    static void check(FixMessage message) {
        if (message != null && StringUtils.isEmpty(message.getOrderId())) {
            LOG.warn("history report without an order id: {}", message);
        }
    }
}
