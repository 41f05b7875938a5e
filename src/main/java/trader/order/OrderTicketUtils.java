package trader.order;

import feature.clientqueryengine.CQEServices.QueryType;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.Map;

import jfix.LinkParser;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers of the order ticket's query dialogs: which query a text asks, and the links of the text
 * made clickable.
 */
public final class OrderTicketUtils {

    private static final Logger LOG = LogManager.getLogger(OrderTicketUtils.class);

    private OrderTicketUtils() {
    }

    /**
     * The query type to ask: the requested one unless it is missing or NONE; otherwise the type
     * whose service the service name (or, without one, the query text) names; NONE when none does.
     */
    public static QueryType resolveQueryType(String queryText, String serviceName, QueryType requested) {
        if (requested != null && requested != QueryType.NONE) {
            return requested;
        }
        String source = serviceName != null ? serviceName : queryText;
        if (StringUtils.isNotEmpty(source)) {
            for (QueryType type : QueryType.values()) {
                if (type.serviceName() != null && source.contains(type.serviceName())) {
                    return type;
                }
            }
        }
        return QueryType.NONE;
    }

    /** Makes the link of the query text open in the system browser when it is clicked. */
    public static void fillDataMap(Component owner, Map<String, ActionListener> dataMap, String queryText) {
        if (!LinkParser.isLink(queryText)) {
            return;
        }
        final String link = LinkParser.extractLink(queryText);
        dataMap.put(link, e -> browse(owner, link));
    }

    private static void browse(Component owner, String link) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            LOG.warn("No browser to open the link {}", link);
            return;
        }
        try {
            Desktop.getDesktop().browse(URI.create(link.trim()));
        } catch (Exception ex) {
            LOG.warn("Cannot open the link {} of {}", link, owner == null ? "" : owner.getName(), ex);
        }
    }
}
