package trader.permticket.header;

import jutils.CommonUtils;

/**
 * Ends a scheduled refresh of the header: frees the timer so the next refresh can be scheduled,
 * turns painting back on and refreshes the bid/ask column.
 */
class RefreshTimerTask implements Runnable {

    private final TicketHeaderPanel panel;

    RefreshTimerTask(TicketHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        CommonUtils.invokeLater(() -> {
            panel.timer = null;
            panel.refreshBidAskColumn();
            panel.getTable().setPaintEnabled(true);
            panel.relayoutTable();
        });
    }
}
