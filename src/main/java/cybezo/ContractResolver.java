package cybezo;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Resolves a contract shown on screen to the instance the session registered for its id, which
 * carries the live market data; a contract the session does not know resolves to itself.
 */
public final class ContractResolver {

    private ContractResolver() {
    }

    public static Contract2 resolve(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return contract;
        }
        ClientContext context = ClientContext.getInstance();
        if (context == null) {
            return contract;
        }
        Contract2 resolved = context.contracts().resolve(contract, null);
        return resolved != null ? resolved : contract;
    }
}
