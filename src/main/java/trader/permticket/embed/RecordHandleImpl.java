package trader.permticket.embed;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * The ticket's handle on the record of its contract: market data arriving for the record tells
 * the ticket to check the market data permission again, and the record may be kept for reuse
 * while the ticket still shows a contract.
 */
class RecordHandleImpl implements RecordHandle {
    final PersistentOrderTicket ticket;

    RecordHandleImpl(PersistentOrderTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public boolean keepAliveAllowed() {
        return !Contract2.isNull(this.ticket.getRecord());
    }

    @Override
    public void onMarketData(RecordEvent event) {
        Contract2 record = this.ticket.getRecord();
        if (Contract2.isNull(record)) return;
        PersistentOrderTicket.notifyMarketDataPermission(this.ticket, record);
    }
}
