package jalrorio;

import jclient.Contract2;

/**
 * A contract shown in a combo table, with the strike it was listed under.
 */
public interface ComboContract {
    Contract2 getContract();

    /** The strike of the contract. */
    default double getStrike() {
        return getContract() == null ? Double.NaN : getContract().getStrike();
    }
}
