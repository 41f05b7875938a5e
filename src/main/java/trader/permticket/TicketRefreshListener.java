package trader.permticket;

import veldaren.wintab.TabListener;

/** Refreshes a ticket window when what its ticket shows changed. */
class TicketRefreshListener implements TabListener {

    private final TicketWindow window;

    TicketRefreshListener(TicketWindow window) {
        this.window = window;
    }

    @Override
    public void onTabChanged() {
        window.scheduleRefresh();
    }
}
