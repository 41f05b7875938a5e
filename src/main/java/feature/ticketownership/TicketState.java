package feature.ticketownership;

/**
 * The ticket ownership state of one order: whether its manual times still have to be reported,
 * whether the user confirmed the ticket ownership, and whether the ticket is locked against
 * changes of its times.
 */
public class TicketState {

    private volatile boolean reportPending;
    private volatile boolean confirmed;
    private volatile boolean locked;

    /** Whether the order waits for the user to set up how its times are reported. */
    public boolean isReportPending() {
        return reportPending;
    }

    public void setReportPending(boolean reportPending) {
        this.reportPending = reportPending;
    }

    /** Whether the user confirmed taking ownership of the ticket. */
    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /** Whether the ticket's times may no longer be changed. */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
