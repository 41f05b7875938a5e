package feature.optionhedger.rollover;

import feature.exercise.feed.InTheMoneyInfo;
import feature.exercise.feed.InTheMoneyListener;

/** Repaints a rollover row when the in-the-money data of its original contract changes. */
class RowItmListener implements InTheMoneyListener {

    final RolloverRow row;

    RowItmListener(RolloverRow row) {
        this.row = row;
    }

    @Override
    public void onUpdate(InTheMoneyInfo info) {
        row.notifyListener();
    }
}
