package trader.quotedetails.sidecar;

import trader.quotedetails.QuoteDetailsOwner;

/**
 * What a row sidecar is placed by: the quote details it shows and the table row it belongs to.
 */
public interface SidecarContext {

    /** The quote details shown in the sidecar; their layout gives the orientation. */
    QuoteDetailsOwner getHost();

    /** The index of the sidecar's row in its table; -1 while it has none. */
    int getIndex();
}
