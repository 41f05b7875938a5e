package feature.blotter;

import jclient.Order;

/**
 * Is told when a revision of a ticket arrives, so the view showing the ticket can bring it into
 * focus.
 */
public interface RevisionFocusTracker {

    /** A new revision of the ticket has arrived. */
    void onRevision(Order ticket);
}
