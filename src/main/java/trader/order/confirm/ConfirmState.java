package trader.order.confirm;

/**
 * The confirmation an order needs before it is sent on a side that requires one: where the
 * confirmation comes from, its reference, and the record it was last accepted for.
 */
public class ConfirmState {
    private volatile String source;
    private volatile String reference;
    private volatile ConfirmRecord record;

    public ConfirmState() {
    }

    public ConfirmState(String source, String reference) {
        this.source = source;
        this.reference = reference;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /** The record the confirmation was accepted for; null when none is. */
    public ConfirmRecord getRecord() {
        return record;
    }

    public void setRecord(ConfirmRecord record) {
        this.record = record;
    }
}
