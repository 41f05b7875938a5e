package jclient;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens the page where the user manages market data subscriptions. Its address comes from the
 * settings the server sends at login; without one there is no page to open.
 */
public class SubscriptionService {

    private static final Logger LOG = LogManager.getLogger( SubscriptionService.class);

    private volatile String pageUrl = "";

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl( String url) {
        this.pageUrl = url == null ? "" : url.trim();
    }

    private final java.util.Map<String, String> subscriptionTypes = new java.util.concurrent.ConcurrentHashMap<>();

    /** Records the subscription that gives market data for the security type, on one exchange or (null) on all. */
    public void setSubscription( String exchange, jfix.ColumnFilter secType, String subscriptionType) {
        subscriptionTypes.put( key( exchange, secType), subscriptionType);
    }

    /** The subscription for the security type on the exchange, else on all exchanges; null where none is known. Snapshot lookups ask for the snapshot subscription first. */
    public String findSubscription( boolean snapshot, String exchange, jfix.ColumnFilter secType) {
        String type = null;
        if ( snapshot) {
            type = subscriptionTypes.get( "SNAPSHOT:" + key( exchange, secType));
        }
        if ( type == null && exchange != null) {
            type = subscriptionTypes.get( key( exchange, secType));
        }
        return type != null ? type : subscriptionTypes.get( key( null, secType));
    }

    private static String key( String exchange, jfix.ColumnFilter secType) {
        return ( exchange == null ? "*" : exchange) + "/" + ( secType == null ? "" : secType.getCode());
    }

    /** Opens the subscription page at the given subscription; the plain page where none is given. */
    public boolean open( String subscriptionType) {
        if ( subscriptionType == null || subscriptionType.isEmpty() || !canOpenSubscriptionPage()) {
            return openSubscriptionPage();
        }
        String url = pageUrl + ( pageUrl.contains( "?") ? "&" : "?") + "subscription=" + java.net.URLEncoder.encode( subscriptionType, java.nio.charset.StandardCharsets.UTF_8);
        try {
            Desktop.getDesktop().browse( new URI( url));
            return true;
        } catch ( IOException | URISyntaxException e) {
            LOG.warn( "cannot open the subscription page {}", url, e);
            return false;
        }
    }

    /** Whether there is an address and a browser to open it in. */
    public boolean canOpenSubscriptionPage() {
        return !pageUrl.isEmpty() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE);
    }

    /** Opens the subscription page in the browser; false when it cannot be opened. */
    public boolean openSubscriptionPage() {
        if ( !canOpenSubscriptionPage()) {
            return false;
        }
        try {
            Desktop.getDesktop().browse( new URI( pageUrl));
            return true;
        } catch ( IOException | URISyntaxException e) {
            LOG.warn( "cannot open the subscription page {}", pageUrl, e);
            return false;
        }
    }
}
