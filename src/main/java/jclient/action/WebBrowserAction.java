package jclient.action;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;

/**
 * Opens web pages in the user's browser.
 */
public class WebBrowserAction implements BrowserLauncher {

    private static final Logger LOGGER = LogManager.getLogger( WebBrowserAction.class);

    /** Opens the address in the browser; false when it is not a web address or no browser can be used. */
    public boolean open( String url) {
        if ( url == null || url.trim().isEmpty()) {
            return false;
        }
        try {
            URI uri = new URI( url.trim());
            String scheme = uri.getScheme();
            if ( scheme == null || !(scheme.equalsIgnoreCase( "http") || scheme.equalsIgnoreCase( "https"))) {
                LOGGER.warn( "Not a web address: {}", url);
                return false;
            }
            if ( !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported( Desktop.Action.BROWSE)) {
                LOGGER.warn( "No browser available to open {}", url);
                return false;
            }
            Desktop.getDesktop().browse( uri);
            return true;
        } catch ( URISyntaxException | IOException | UnsupportedOperationException | SecurityException e) {
            LOGGER.error( "Cannot open {} in the browser", url, e);
            return false;
        }
    }

    /** Opens the address; sso as in openInBrowser. */
    public boolean open( String url, boolean sso) {
        if ( sso) {
            LOGGER.info( "opening {} without single sign-on in the external browser", url);
        }
        return open( url);
    }

    public boolean openUrl( String url) {
        return open( url);
    }

    /**
     * Opens the address in the browser for the session. With sso the page is meant to be opened
     * signed in, which the web panel does itself; the external browser opens it as it is.
     */
    public static boolean openInBrowser( ClientContext context, String url, boolean sso) {
        if ( sso) {
            LOGGER.info( "opening {} without single sign-on in the external browser", url);
        }
        return new WebBrowserAction().open( url);
    }
}
