/*
 * Reacts to selection changes on the entries of an OrderSelectionTracker. In attached mode a
 * change within 100 ms of the tracker's last recorded change time is dropped. A recorded time of 0
 * skips that check, so the first change always passes. The rest walks the tracker's entries in
 * order and stops at the first unselected one; outside attached mode it stops at the first entry.
 */
package feature.exitstrategy.order;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OrderSelectionListener implements ChangeListener {

    final OrderSelectionTracker owner;

    OrderSelectionListener(OrderSelectionTracker owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        boolean isAttached = ExitStrategyOrderEntry.isAttachedMode();
        boolean state = (OrderSelectionTracker.lastChangeTime(owner) == 0);
        if (isAttached) {
            if (!state) {
                long clientDate = System.currentTimeMillis();
                // Example: a last change at 1000 and now 1080 give 80 ≤ 100, so the change is
                // ignored; at 1101 it passes.
                boolean app = ((clientDate - OrderSelectionTracker.lastChangeTime(owner)) <= 100);
                // Ignore changes arriving right after the previous one
                if (app) {
                    return;
                }
            }
            state = (owner).getEntries().isEmpty();
        }
        for (ExitStrategyOrderEntry x : (owner).getEntries()) {
            boolean entry = x.getOrder().isComplete();
            if (!isAttached) {
                break;
            }
            boolean last = x.getSelectionModel().isSelected();
            if (!(last)) {
                break;
            }
        }
    }
}
