package trader.order.confirm;

/**
 * How the precaution findings of a confirmation are put to the user: for a batch of orders or a
 * single one, and whether the findings of one warning group are asked together.
 */
public class ConfirmContext {
    private final boolean batch;
    private final boolean grouped;

    public ConfirmContext(boolean batch, boolean grouped) {
        this.batch = batch;
        this.grouped = grouped;
    }

    /** The findings belong to a batch of orders confirmed together. */
    public boolean isBatch() {
        return batch;
    }

    /** The findings of one warning group are asked in one prompt. */
    public boolean isGrouped() {
        return grouped;
    }
}
