package trader.permticket.embed;

/**
 * The order table of an embedded ticket. Its rows are edited in place; an edit marks the ticket
 * modified so it is not replaced by the next order update.
 */
public interface EmbeddedTicketTable {

    /** Marks the ticket as changed by the user, or as saved. */
    void setModified(boolean modified);
}
