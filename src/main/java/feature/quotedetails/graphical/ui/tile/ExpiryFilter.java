package feature.quotedetails.graphical.ui.tile;

import jclient.ClientContext;

/**
 * A tile that takes part in hotkey selection, keyed by what it shows.
 */
interface ExpiryFilter {

    /** The session actions such as opening trading go through. */
    static ClientContext session() {
        return ClientContext.getInstance();
    }

    Object getSelectionKey();
}
