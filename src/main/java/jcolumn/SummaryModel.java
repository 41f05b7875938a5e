package jcolumn;

import jclient.Contract2;
import jclient.order.OrderModel;

/**
 * Order model of a summary row: orders trade the row's contract, and the row sums up the
 * contract it was requested for. A request entry that stands for itself passes itself as both.
 */
class SummaryModel extends OrderModel {

    private final Contract2 summarized;

    SummaryModel(Contract2 contract, Contract2 summarized) {
        super(contract);
        this.summarized = summarized;
    }

    /** The contract the summary row sums up. */
    Contract2 getSummarized() {
        return summarized;
    }
}
