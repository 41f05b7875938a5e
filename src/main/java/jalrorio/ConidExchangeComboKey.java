package jalrorio;

import java.util.Objects;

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
}
