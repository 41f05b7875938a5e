package optionmodel;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import app.dependency.Callback;
import jclient.Contract2;
import jclient.record.KeepAlivePreference;

/**
 * Answers the lookup of a contract whose reference contract was switched: once the contract is
 * known, the new reference is recorded for it, its model is cleared and its market data
 * resubscribed, so it is priced through the new reference.
 */
class ReferenceSwitchCallback implements Callback<ContractID, Contract2> {
    final ReferenceDataListener owner;
    private final ContractID oldId;
    private final ContractID newId;

    ReferenceSwitchCallback(ReferenceDataListener owner, ContractID oldId, ContractID newId) {
        this.owner = owner;
        this.oldId = oldId;
        this.newId = newId;
    }

    @Override
    public void onResolved(ContractID key, Contract2 contract) {
        EquityOptionModelManager.getReferenceStore(owner.manager).setReference(oldId, newId);
        if (contract != null) {
            contract.getRecord().withKeepAlive(KeepAlivePreference.AS_IS).getPricing().setModel(null);
            contract.getRecord().resubscribe();
        }
    }

    @Override
    public void onError(ContractID key, String error) {
        LogWriter.Warn(this, "Reference contract switch failed", oldId, newId, error);
    }
}
