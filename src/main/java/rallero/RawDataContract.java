package rallero;

import jclient.Contract2;

/**
 * The contract raw data of a dispatcher was received for.
 */
public class RawDataContract {

    private final Contract2 contract;

    public RawDataContract(Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }
}
