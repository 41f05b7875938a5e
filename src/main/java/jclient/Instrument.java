package jclient;

import java.util.Map;
import java.util.WeakHashMap;

import jfix.ColumnFilter;

import talnozo.MarketRules;

/**
 * A tradable contract as position and P&L calculations see it: its id, type, multiplier and
 * price rules, the stock it derives from, and whether trading it is restricted. There is one
 * instrument per contract; it lives as long as its contract.
 */
public class Instrument {

    private static final Map<Contract2, Instrument> INSTRUMENTS = new WeakHashMap<>();

    private final Contract2 contract;
    private volatile boolean warnPending = true;
    private volatile double fixedUnitValue = Double.MAX_VALUE;
    private final Restrictions restrictions = new Restrictions();

    private Instrument( Contract2 contract) {
        this.contract = contract;
    }

    /** The instrument of the contract. */
    public static Instrument of( Contract2 contract) {
        Contract2 c = contract != null ? contract : Contract2.EMPTY;
        synchronized ( INSTRUMENTS) {
            return INSTRUMENTS.computeIfAbsent( c, Instrument::new);
        }
    }

    /** No instrument, or one whose contract is empty or not valid. */
    public static boolean isInvalid( Instrument instrument) {
        return instrument == null || Contract2.isEmpty( instrument.contract) || !instrument.contract.isValid();
    }

    /** No instrument, or one whose contract the server has not described yet. */
    public static boolean isUnresolved( Instrument instrument) {
        return instrument == null || !instrument.contract.isResolved();
    }

    public Contract2 getContract() { return contract; }
    public int getConid() { return contract.getConid(); }
    public ColumnFilter getSecType() { return contract.getSecType(); }
    public double getMultiplier() { return contract.getMultiplier(); }
    public boolean isCombo() { return contract.isCombo(); }
    public boolean isBond() { return contract.isBond(); }
    public MarketRules getMarketRules() { return contract.getMarketRules(); }

    /** The session positions of the instrument are kept in. */
    public ClientContext getContext() { return ClientContext.getInstance(); }

    /** The id of the stock the instrument derives from; its own id when it is one or has none. */
    public int getStockConid() {
        Contract2 underlying = contract.getUnderlying();
        return underlying != null && !Contract2.isEmpty( underlying) ? underlying.getConid() : contract.getConid();
    }

    /** A value each unit has whatever the price, e.g. of a fund share; Double.MAX_VALUE when none. */
    public boolean hasFixedUnitValue() { return fixedUnitValue != Double.MAX_VALUE; }
    public double getFixedUnitValue() { return fixedUnitValue; }
    public void setFixedUnitValue( double value) { this.fixedUnitValue = value; }

    /** A warning about the instrument is still to be given once. */
    public boolean isWarnPending() { return warnPending; }
    public void setWarnPending( boolean pending) { this.warnPending = pending; }

    public Restrictions getRestrictions() { return restrictions; }

    /** Text naming the instrument, with its id when asked. */
    public String describe( boolean withId) {
        String text = contract.getDescription();
        return withId ? text + " [" + contract.getConid() + "]" : text;
    }

    @Override
    public String toString() {
        return describe( true);
    }

    /** Whether trading the instrument is restricted. */
    public final class Restrictions {
        public boolean isRestricted() { return contract.hasFlag( Contract2.Flag.RESTRICTED); }
    }

    /** Orders for the instrument may have fractional sizes. */
    public boolean supportsFractionalSize() { return contract.allowsFractions(); }

    private volatile ia.InstrumentTerms terms;

    /** The terms the cost depends on: those the server sent, else a plain bond's or none. */
    public ia.InstrumentTerms getTerms() {
        ia.InstrumentTerms t = terms;
        if ( t != null) {
            return t;
        }
        return isBond() ? new ia.InstrumentTerms( contract.getSymbol(), contract.getExpiry(), ia.BondKind.PLAIN) : ia.InstrumentTerms.NONE;
    }

    public void setTerms( ia.InstrumentTerms terms) { this.terms = terms; }

    public ia.BondKind getBondKind() { return getTerms().getBondKind(); }

    /** Same as isInvalid(Instrument), for a contract. */
    public static boolean isInvalid( Contract2 contract) { return contract == null || isInvalid( of( contract)); }

    /** Same as isUnresolved(Instrument), for a contract. */
    public static boolean isUnresolved( Contract2 contract) { return contract == null || isUnresolved( of( contract)); }

    /** Whether orders can be placed for the instrument: its contract is tradable. */
    public boolean isTradable() {
        return contract != null && contract.isTradable();
    }
}
