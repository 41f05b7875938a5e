package trader.permticket.header;

/** Refreshes the header after its contract changed: the bid/ask column, then the table's layout. */
class RefreshTask implements Runnable {

    private final TicketHeaderPanel panel;

    RefreshTask(TicketHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.refreshBidAskColumn();
        panel.relayoutTable();
    }
}
