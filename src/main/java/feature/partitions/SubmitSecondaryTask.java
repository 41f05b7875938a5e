package feature.partitions;

import java.util.List;

/**
 * Sends the secondary orders of a model transfer on the session's event queue.
 */
class SubmitSecondaryTask implements Runnable {
    final List orders;

    SubmitSecondaryTask(List orders) {
        this.orders = orders;
    }

    @Override
    public void run() {
        InvestmentOrdersTransmitUtil.transmitList(this.orders);
    }
}
