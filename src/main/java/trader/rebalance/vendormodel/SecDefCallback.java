/*
 * Gets the contract-details reply for one requested conid and routes it back to its importer:
 * details trigger a mark-price request, and a rejection records the conid. The conid is stored
 * because the rejection supplies only a reason.
 */
package trader.rebalance.vendormodel;

import jclient.Contract2;
import trader.common.data.DataCallback;

class SecDefCallback implements DataCallback {

    final int reqConid;
    final ModelFormulaTargetsImporter importer;

    SecDefCallback(ModelFormulaTargetsImporter importer, int conid) {
        this.importer = importer;
        this.reqConid = conid;
    }

    @Override
    public void onContractDetails(Contract2 contract) {
        ModelFormulaTargetsImporter.requestMarkPriceFor(importer, contract);
    }

    @Override
    public void onRejected(String reason) {
        ModelFormulaTargetsImporter.rejectSecDefFor(importer, reqConid, reason);
    }
}
