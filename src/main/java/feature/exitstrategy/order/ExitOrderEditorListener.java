package feature.exitstrategy.order;

import trader.permticket.flowline.FlowLineOrderEditorEvent;
import trader.permticket.flowline.FlowLineOrderListener;

/**
 * Follows the editor of an exit order: a changed order or order field refreshes the entry's
 * values and schedules the check for the user's edits.
 */
class ExitOrderEditorListener implements FlowLineOrderListener {
    private final ExitStrategyOrderEntry entry;

    ExitOrderEditorListener(ExitStrategyOrderEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onEvent(FlowLineOrderEditorEvent event) {
        if (event == null || ExitStrategyOrderEntry.isDestroyed(entry)) {
            return;
        }
        switch (event.getType()) {
            case ORDER:
            case ORDER_ATTRIBUTES:
                ExitStrategyOrderEntry.notifyModelChanged(entry);
                entry.scheduleRefresh();
                break;
            default:
                break;
        }
    }
}
