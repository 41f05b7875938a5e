package optionmodel;

import com.ib.jolt.ref.contract.ContractID;

/** Receives the greeks computed for a contract on request. */
interface GreeksSink {

    void onGreeks(ContractID contractId, GreeksSnapshot greeks);
}
