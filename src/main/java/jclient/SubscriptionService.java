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
