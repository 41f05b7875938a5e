package trader.alert.data;

import jclient.Contract2;

/** A condition that watches one contract. */
public interface InstrumentAlert extends ContractCondition {

    /** The contract watched; null or undefined while none is set. */
    Contract2 getContract();

    void setContract(Contract2 contract);
}
