package trader.permticket.embed;

import jclient.Contract2;

/**
 * The contract a persistent ticket works on: a fixed one where given, else the one the ticket
 * shows now.
 */
class RecordHelper {
    private final PersistentOrderTicket ticket;
    private final Contract2 fixedRecord;

    RecordHelper(PersistentOrderTicket ticket, Contract2 fixedRecord) {
        this.ticket = ticket;
        this.fixedRecord = fixedRecord;
    }

    /** The contract of the ticket. */
    Contract2 getRecord() {
        return fixedRecord != null ? fixedRecord : ticket.getRecord();
    }

    /** Whether the ticket works on the contract. */
    boolean isRecord(Contract2 contract) {
        return Contract2.isSame(getRecord(), contract);
    }
}
