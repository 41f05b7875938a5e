package trader.permticket.header;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/** Hands the events of the header's source to the header panel. */
class HeaderWintabListener implements WintabEventListener {

    private final TicketHeaderPanel panel;

    HeaderWintabListener(TicketHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onWintabEvent(WintabEvent event) {
        panel.handleTickerEvent(event);
    }
}
