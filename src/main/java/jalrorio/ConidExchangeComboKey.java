package jalrorio;

import java.util.Objects;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.ConidExchangePair;

/**
 * Identifies a combination by the contract id and exchange of the combo together with its symbol
 * and listing exchange. A key stays unbound until the combo's legs were loaded for it.
 */
public class ConidExchangeComboKey extends ConidExchangePair {
    private static final long serialVersionUID = 1L;

    private final String symbol;
    private final String listingExchange;
    private transient boolean bound;
    private ColumnFilter secType = ColumnFilter.COMBO;
    private transient ComboDefinition legs;
    private String comboType;

    protected ConidExchangeComboKey() {
        this(0, null, null, null);
    }

    public ConidExchangeComboKey(int conid, String symbol, String exchange, String listingExchange) {
        super(conid, exchange);
        this.symbol = symbol;
        this.listingExchange = listingExchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getListingExchange() {
        return listingExchange;
    }

    public String exchange() {
        return getExchange();
    }

    /** Keys of combos are handed around where future pairs are; see {@link ConidExchangePair#toComboKey}. */
    @Override
    public boolean isFuture() {
        return true;
    }

    public boolean isCombo() {
        return true;
    }

    /** A key identified by a product id rather than a contract id. */
    public boolean isPdc() {
        return false;
    }

    /** The product id of a key identified by one, else null. */
    public String getPdcId() {
        return null;
    }

    @Override
    public String getComboKeyName() {
        return symbol;
    }

    /** The security type of the contract the key names; a combo unless set. */
    public ColumnFilter secType() {
        return secType;
    }

    public void setSecType(ColumnFilter secType) {
        this.secType = secType;
    }

    /** The legs of the combo, when known; null before they were loaded. */
    public ComboDefinition comboLegs() {
        return legs;
    }

    public void setComboLegs(ComboDefinition legs) {
        this.legs = legs;
    }

    /** The legs of the combo by leg conid with ratios and exchanges; empty before they were loaded. */
    public jfix.ComboLegs getLegs() {
        return jfix.ComboLegs.of(legs);
    }

    /** How the combo is routed ("SMART", an exchange's native combo, ...); null when not given. */
    public String comboType() {
        return comboType;
    }

    public void setComboType(String comboType) {
        this.comboType = comboType;
    }

    /** The contract the key names: the session's instance of it, else one made from the key. */
    public ComboContract contract() {
        return () -> {
            Contract2 known = ClientContext.hasInstance() ? ClientContext.getInstance().getContractRegistry().getContract(getConid()) : null;
            return known != null ? known : new Contract2(getConid(), symbol, secType, getExchange(), "");
        };
    }

    /** The combo's legs were loaded for this key. */
    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    /** Same contract id, exchange, symbol and listing exchange. */
    protected boolean equalsPair(ConidExchangePair other) {
        if (!(other instanceof ConidExchangeComboKey)) {
            return false;
        }
        ConidExchangeComboKey k = (ConidExchangeComboKey) other;
        return getConid() == k.getConid() && Objects.equals(getExchange(), k.getExchange())
                && Objects.equals(symbol, k.symbol) && Objects.equals(listingExchange, k.listingExchange);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && equalsPair((ConidExchangePair) obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + Objects.hashCode(symbol);
    }

    @Override
    public String toString() {
        return symbol + " " + super.toString();
    }

    /** The ratio of the leg of the contract id (as text) in the combo; 0 for no such leg or unknown legs. */
    public int getLegRatio(String conid) {
        ComboDefinition legs = comboLegs();
        if (legs == null || conid == null) {
            return 0;
        }
        try {
            ComboLeg leg = legs.findLeg(Integer.parseInt(conid.trim()));
            return leg == null ? 0 : Math.abs(leg.getRatio());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
