/*
 * Rebuilds the header's sections, scans the panel's columns for quote-details columns shown for
 * the owning order, and from that picks which view the panel shows. When details are present and
 * the free-data check passes, a subscribed, non-synthetic contract gets either a snapshot request
 * or a live subscription. The task ends by refreshing the owning order's rows and header, unless
 * no instrument state exists for the order, in which case it returns right after the section
 * rebuild.
 */
package trader.quotedetails;

import jclient.Contract2;
import jclient.InstrumentState;

import jcolumn.Column;
import jcolumn.TickerColumn;
import jcolumn.TickerColumns;
import jcolumn.quotedetails.QuoteDetailsColumn;

class ColumnStateUpdater implements Runnable {
    final ColumnHeaderPanel owner;

    ColumnStateUpdater(ColumnHeaderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        ColumnHeaderPanel.getTitle(owner);

        // Sections are rebuilt and laid out first, so this happens even when the task later
        // returns early.
        ColumnHeaderPanel.getSectionsPanel(owner).rebuildSections();
        ColumnHeaderPanel.getSectionsPanel(owner).updateLayout();

        boolean haveDetails = false;
        boolean haveSpecial = false;

        TickerColumns colsFromSection = owner.getColumns();
        // Scans from the last column back and stops once both flags are set; tag 2126 sets the
        // second flag, and only on a details column shown for the order.
        for (int i = colsFromSection.size()-1; i >= 0 && !(haveDetails && haveSpecial); i--) {
            Column col = colsFromSection.get(i);
            if (col instanceof QuoteDetailsColumn && ((QuoteDetailsColumn)col).isShownFor(ColumnHeaderPanel.getOwningOrder(owner))) {
                haveDetails = true;
                if (col.getTagId()==2126) {
                    haveSpecial=true;
                }
            }
        }


        // if there are no details columns, don't subscribe.
        Contract2 contract = ColumnHeaderPanel.getOwningOrder(owner).getContract();
        InstrumentState order = TickerColumn.getOrderFor(ColumnHeaderPanel.getOwningOrder(owner));
        // No instrument state for the order ends the task before the show state is set or anything
        // is refreshed.
        if(order == null)
        	return;
        boolean haveFeed = ColumnHeaderPanel.hasFeed(owner, order);
        // Missing details is checked before the feed, so a panel without details columns never
        // shows the no-free-data view.
        if (!haveDetails) {
            ColumnHeaderPanel.setShowState(owner, QuoteDetailsCellView$ShowState.SHOW_NA_PANEL);
        } else if (haveFeed && !ColumnHeaderPanel.hasFreeData(owner)) {
            ColumnHeaderPanel.setShowState(owner, QuoteDetailsCellView$ShowState.SHOW_NO_FREE_DATA_AVAILABLE);
        } else {
            ColumnHeaderPanel.setShowState(owner, QuoteDetailsCellView$ShowState.SHOW_DATA);
            // Nothing is requested for an unsubscribed or synthetic contract; a contract already
            // in the snapshot registry gets a snapshot request, any other a subscription.
            if (ColumnHeaderPanel.getSubscriptions(owner).isSubscribed(contract) && !contract.isSynthetic()) {
                if (ColumnHeaderPanel.getDataManager(owner).getSnapshotRegistry().contains(contract)) {
                    owner.requestSnapshot();
                } else {
                    owner.subscribe();
                }
            }
        }
        ColumnHeaderPanel.getOwningOrder(owner).refreshRows();
        ColumnHeaderPanel.getOwningOrder(owner).refreshHeader();
    }
}
