package jclient.action;

import twslaunch.trader.common.ExternalBrowser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The session's service that opens web links in the user's browser. It is registered with the
 * session's services and looked up by name by the panels that offer links.
 */
public class WebBrowserManager {
    private static final Logger log = LogManager.getLogger( WebBrowserManager.class);

    /** The name the service is registered under. */
    public static final String SERVICE_NAME = "WebBrowserMgr";

    private volatile String lastUrl;

    /** Opens the address in the browser; returns false when it is blank or could not be opened. */
    public boolean open( String url) {
        if ( url == null || url.trim().isEmpty()) {
            log.warn( "no address to open");
            return false;
        }
        lastUrl = url;
        boolean opened = ExternalBrowser.open( url);
        if ( !opened) {
            log.warn( "could not open {} in the browser", url);
        }
        return opened;
    }

    /** The address opened last; null before the first one. */
    public String getLastUrl() {
        return lastUrl;
    }
}
