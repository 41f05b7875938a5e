/*
 * Once the underlying contract resolves, requests its mark price for position valuation, passing
 * 2000 and a PriceCallback that holds this callback and the contract.
 */
package feature.roe;

import jclient.Contract2;
import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.record.KeepAlivePreference;

import trader.common.data.ContractCallback;

class PriceDataCallback implements ContractCallback {
    final DefinitionListener owner;

    PriceDataCallback(final DefinitionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onContract(final Contract2 contract) {
        contract.getRecordHolder().getState(KeepAlivePreference.AS_IS).requestPrice(PriceType.MARK_PRICE, Record.PriceUsage.VALUE_POSITION, 2000, new PriceCallback(this, contract));
    }
}
