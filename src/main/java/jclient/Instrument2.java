package jclient;

/**
 * A contract as held in a portfolio: a Contract2 that also says how many decimals its
 * quantities may have.
 */
public class Instrument2 extends Contract2 {

    public Instrument2( ContractUtils utils, int id) {
        super( utils, id, null);
    }

    /** An instrument known by its main fields. */
    public Instrument2( int conid, String symbol, jfix.ColumnFilter secType, String exchange, String currency) {
        super( conid, symbol, secType, exchange, currency);
    }

    /** The contract as an instrument: itself when it is one, else a copy of it; null stays null. */
    public static Instrument2 of( Contract2 c) {
        return c == null || c instanceof Instrument2 ? (Instrument2) c : c.copyInto( new Instrument2( c.getContractUtils(), c.getId()));
    }

    /** Decimals a quantity of this instrument may have: 4 when fractions are allowed, else 0. */
    public int getQuantityPrecision() {
        return allowsFractions() ? 4 : 0;
    }

    /** The smallest price step of the instrument: its price increment. */
    public double getMinTick() {
        return getPriceIncrement();
    }

    public int contractId() {
        return getConid();
    }

    public String contractKey() {
        return getKey();
    }

    /** The key of the instrument at its exchange (conid@exchange), as allocation requests are kept by. */
    public String getExchangeKey() {
        return getKey( true);
    }
}
