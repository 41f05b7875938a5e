/*
 * Forwards in-the-money updates for an AccountRow to its table by firing a row-updated event on
 * the row's feed target, and does nothing while no target is set.
 */
package feature.optionhedger.rollover;

import feature.exercise.feed.InTheMoneyInfo;
import feature.exercise.feed.InTheMoneyListener;

import jtable.basic.CellContext;

class RolloverFeedListener implements InTheMoneyListener {

    final AccountRow panel;

    RolloverFeedListener(AccountRow parent) {
        this.panel = parent;
    }

    @Override
    public void onUpdate(InTheMoneyInfo itmInfo) {
        CellContext context = AccountRow.getFeedTarget(panel);
        if (context != null) {
            context.fireRowUpdated(panel);
        }
    }
}
