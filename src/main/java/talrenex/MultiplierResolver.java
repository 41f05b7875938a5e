package talrenex;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Instrument;

/**
 * Finds the factor a bond's average price is divided by: the pool factor the server reported for
 * the contract. Contracts that are not bonds have none.
 */
public final class MultiplierResolver {

    private MultiplierResolver() {
    }

    /** The factor of the contract; null when it is not a bond or no contract is given. */
    public static BondFactor resolve(int conid, Contract2 contract) {
        if (Contract2.isNull(contract) || contract.getSecType() == null || !contract.getSecType().isBond())
            return null;
        double factor = ClientContext.getInstance().getServices().getBondFactors().getFactor(Instrument.of(contract));
        return new BondFactor(conid, factor);
    }
}
