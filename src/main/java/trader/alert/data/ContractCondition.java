package trader.alert.data;

import jclient.Contract2;

/** A condition about one contract. */
public interface ContractCondition extends AlertCondition {

    /** The contract the condition is about; null while none is set. */
    Contract2 getContract();
}
