/*
 * Freezes one scroll pane's bar policies to match the bars currently shown and later restores the
 * originals, keeping both the saved policies and the shared track count as client properties on
 * the pane so several trackers of the same pane cooperate.
 */
package veldaren.scroll;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class ScrollPaneTracker {
    private final JScrollPane pane;

    ScrollPaneTracker(JScrollPane paramJScrollPane) {
        this.pane = paramJScrollPane;
    }

    void applyPolicies() {
        JScrollBar localJScrollBar;
        // Only the first tracker saves and freezes, so a later one never saves already frozen
        // values as originals; the count rises either way.
        if (ScrollPaneStateTracker.getTrackCount(this.pane) == 0) {
            this.pane.putClientProperty("JtsScrollPaneTrackerVerticalScrollBarPolicy", Integer.valueOf(this.pane.getVerticalScrollBarPolicy()));

            this.pane.putClientProperty("JtsScrollPaneTrackerHorizontalScrollBarPolicy", Integer.valueOf(this.pane.getHorizontalScrollBarPolicy()));

            localJScrollBar = this.pane.getVerticalScrollBar();
            // Swing's scroll pane policy values: 21 and 31 mean never, 22 and 32 always. A visible
            // bar stays shown and a hidden or absent one stays hidden, so content changes no
            // longer make bars appear or vanish.
            if (localJScrollBar == null) {
                this.pane.setVerticalScrollBarPolicy(21);
            } else if (localJScrollBar.isVisible()) {
                this.pane.setVerticalScrollBarPolicy(22);
            } else {
                this.pane.setVerticalScrollBarPolicy(21);
            }
            localJScrollBar = this.pane.getHorizontalScrollBar();
            if (localJScrollBar == null) {
                this.pane.setHorizontalScrollBarPolicy(31);
            } else if (localJScrollBar.isVisible()) {
                this.pane.setHorizontalScrollBarPolicy(32);
            } else {
                this.pane.setHorizontalScrollBarPolicy(31);
            }
        }
        ScrollPaneStateTracker.incrementTrackCount(this.pane);
    }

    void restorePolicies() {
        Object localObject;
        // Decrement first: only the call that brings the count to zero restores. With two
        // trackers, the first restore leaves 1 and changes nothing.
        ScrollPaneStateTracker.decrementTrackCount(this.pane);
        if (ScrollPaneStateTracker.getTrackCount(this.pane) == 0) {
            localObject = this.pane.getClientProperty("JtsScrollPaneTrackerVerticalScrollBarPolicy");
            // The saved values are cleared so a later applyPolicies records fresh originals.
            this.pane.putClientProperty("JtsScrollPaneTrackerVerticalScrollBarPolicy", null);

            if ((localObject instanceof Integer)) {
                this.pane.setVerticalScrollBarPolicy(((Integer)localObject).intValue());
            }
            localObject = this.pane.getClientProperty("JtsScrollPaneTrackerHorizontalScrollBarPolicy");
            this.pane.putClientProperty("JtsScrollPaneTrackerHorizontalScrollBarPolicy", null);

            if ((localObject instanceof Integer)) {
                this.pane.setHorizontalScrollBarPolicy(((Integer)localObject).intValue());
            }
        }
        // Runs on every call, even while the policies stay frozen, so the pane is laid out again
        // at the next validation.
        this.pane.invalidate();
    }
}
