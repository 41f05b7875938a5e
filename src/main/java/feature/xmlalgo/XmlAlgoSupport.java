package feature.xmlalgo;

import jclient.Order;

/**
 * Tells which orders carry an algo strategy described by the server's algo definitions.
 */
public final class XmlAlgoSupport {

    private XmlAlgoSupport() {
    }

    /** True for an algo order type that names a strategy. */
    public static boolean isXmlAlgo(Order order) {
        if (order == null || !order.isAlgo()) {
            return false;
        }
        String strategy = order.getAlgoName();
        return strategy != null && !strategy.trim().isEmpty();
    }
}
