package trader.order.confirm;

import jclient.Contract2;

/**
 * Run once the market data of the confirmed contract (and of its legs) arrived: the exposure fee
 * panel then prices the order's effect on the fee.
 */
class BaseParser implements Runnable {
    private final ExposureFeePanel panel;
    private final Contract2 contract;

    BaseParser(ExposureFeePanel panel, Contract2 contract) {
        this.panel = panel;
        this.contract = contract;
    }

    @Override
    public void run() {
        // The panel may have moved on to another contract while the data was requested.
        Contract2 current = ExposureFeePanel.contractOf(panel);
        if (current == null || current == contract || current.equals(contract)) {
            ExposureFeePanel.refreshFees(panel);
        }
    }
}
