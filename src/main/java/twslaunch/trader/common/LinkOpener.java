package twslaunch.trader.common;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens the link a message carries in the browser of the system; a link without a scheme is
 * taken as a web address.
 */
public final class LinkOpener {

    private static final Logger LOG = LogManager.getLogger(LinkOpener.class);

    private LinkOpener() {
    }

    /** Opens the link; true when the browser took it. Blank links are ignored. */
    public static boolean open(String link) {
        if (link == null || link.trim().isEmpty()) {
            return false;
        }
        String address = link.trim();
        boolean opened = ExternalBrowser.open(address);
        if (!opened) {
            LOG.warn("cannot open link {}", address);
        }
        return opened;
    }
}
