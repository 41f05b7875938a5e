package jclient;

/**
 * A contract as held in a portfolio: a Contract2 that also says how many decimals its
 * quantities may have.
 */
public class Instrument2 extends Contract2 {

    public Instrument2( ContractUtils utils, int id) {
        super( utils, id, null);
    }

    /** Decimals a quantity of this instrument may have: 4 when fractions are allowed, else 0. */
    public int getQuantityPrecision() {
        return allowsFractions() ? 4 : 0;
    }

    public int contractId() {
        return getConid();
    }

    public String contractKey() {
        return getKey();
    }
}
