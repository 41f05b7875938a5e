package feature.rss.browser;

import javax.swing.TransferHandler;

/**
 * The news browser as its panels see it: the transfer handler its lists use, which the message
 * pane of a panel reuses so copy and drag work the same in both.
 */
public interface BrowserHelper {

    /** The browser's transfer handler; null when the browser has none. */
    TransferHandler transferHandler();
}
