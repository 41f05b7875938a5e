package ia.dependency;

import com.ib.jolt.ref.contract.ContractID;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Finds what the analytics depend on in the session: the contracts it has loaded.
 */
public class ServiceLocator {

    /** The contract with the id as the session knows it; null when it is not loaded or there is no session. */
    public Contract2 getContract(ContractID id) {
        if (id == null || !ClientContext.hasInstance()) {
            return null;
        }
        return ClientContext.getInstance().getContractCache().get(id.getConid());
    }
}
