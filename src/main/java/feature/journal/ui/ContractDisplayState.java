package feature.journal.ui;

/**
 * How the quote element combo of the dialog shows its contract: in full (description fields and
 * exchange) while the pointer is over it, by ticker otherwise.
 */
class ContractDisplayState {

    final QuoteElementDialog dialog;
    private boolean full;

    ContractDisplayState(QuoteElementDialog dialog) {
        this.dialog = dialog;
    }

    /** Whether the contract is shown in full. */
    boolean isFull() {
        return full;
    }

    void setFull(boolean full) {
        this.full = full;
    }
}
