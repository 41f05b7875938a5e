package cybezo;

import jclient.Contract2;

/**
 * Finds the contract whose market data a subscription for a contract uses: the session's own
 * instance of it, or for a linked contract the contract it is linked to.
 */
public class SubscriptionService {

    /** The session's instance of the contract, which carries its market data. */
    public static Contract2 resolve(Contract2 contract) {
        return ContractResolver.resolve(contract);
    }

    /** The contract a linked contract takes its quotes from (its underlying); null when it is not linked. */
    public static Contract2 getLinkedContract(Contract2 contract) {
        if (!Contract2.isLinked(contract)) {
            return null;
        }
        Contract2 underlying = contract.getUnderlying();
        return Contract2.isEmpty(underlying) ? null : resolve(underlying);
    }
}
