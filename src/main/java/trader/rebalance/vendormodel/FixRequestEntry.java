package trader.rebalance.vendormodel;

import jclient.Contract2;
import jclient.PriceCallback;
import jclient.record.TickSnapshot;

/**
 * Mark-price request for one contract of an import. The price that arrives, or an invalid one when
 * none comes, is recorded on the importer as the contract's status, so the import can complete.
 */
class FixRequestEntry implements PriceCallback {

    final ModelFormulaTargetsImporter importer;
    final Contract2 contract;
    private boolean done;

    FixRequestEntry(ModelFormulaTargetsImporter importer, Contract2 contract) {
        this.importer = importer;
        this.contract = contract;
    }

    @Override
    public void onPrice(double price, TickSnapshot snapshot) {
        record(price);
    }

    /** Without a price the contract is still counted, with an invalid mark price. */
    @Override
    public void onStatus(boolean available) {
        if (!available) {
            record(Double.MAX_VALUE);
        }
    }

    /** Only the first answer counts. */
    private void record(double markPrice) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        ModelFormulaTargetsImporter.addContractStatusFor(importer, contract, markPrice);
    }
}
