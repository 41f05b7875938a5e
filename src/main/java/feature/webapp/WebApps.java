package feature.webapp;

import jclient.action.WebBrowserAction;

import pelbetec.selection.SelectionContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens the web applications of the session: their pages open signed in, in the browser.
 */
public class WebApps {
    private static final Logger LOG = LogManager.getLogger(WebApps.class);

    /** Opens the web application's address for the selection; a blank address opens nothing. */
    public void open(SelectionContext selection, String url) {
        if (url == null || url.trim().isEmpty()) {
            LOG.error("web app without address");
            return;
        }
        if (!new WebBrowserAction().open(url, true)) {
            LOG.warn("web app could not be opened: {}", url);
        }
    }
}
