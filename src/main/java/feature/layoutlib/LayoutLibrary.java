package feature.layoutlib;

import jclient.ClientContext;
import jclient.action.WebBrowserAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The layout library: the page of ready-made layouts the user can add to the workspace. It opens
 * signed in, in the browser, at the address the session's configuration names.
 */
public final class LayoutLibrary {
    private static final Logger LOG = LogManager.getLogger(LayoutLibrary.class);

    /** Configuration key of the layout library's address. */
    static final String URL_KEY = "layoutLibraryUrl";

    private LayoutLibrary() {
    }

    /** Opens the layout library; nothing opens without a session or an address for it. */
    public static void open() {
        if (!ClientContext.hasInstance()) {
            LOG.warn("Layout library not opened: no session");
            return;
        }
        String url = ClientContext.getInstance().getConfig().getText(URL_KEY);
        if (url == null || url.trim().isEmpty()) {
            LOG.warn("Layout library not opened: no address configured under {}", URL_KEY);
            return;
        }
        if (!new WebBrowserAction().open(url, true)) {
            LOG.warn("Layout library could not be opened: {}", url);
        }
    }

    /** Shows the layout library; the same as open. */
    public static void show() {
        open();
    }
}
