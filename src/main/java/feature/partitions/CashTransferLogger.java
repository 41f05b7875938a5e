package feature.partitions;

import java.util.List;

/**
 * Sends the primary orders of a model transfer on the session's event queue, logging them first.
 */
class CashTransferLogger implements Runnable {
    final List orders;

    CashTransferLogger(List orders) {
        this.orders = orders;
    }

    @Override
    public void run() {
        InvestmentOrdersTransmitUtil.logFormatted("primary orders: %s", new Object[]{this.orders});
        InvestmentOrdersTransmitUtil.transmitList(this.orders);
    }
}
