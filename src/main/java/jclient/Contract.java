package jclient;

/**
 * A contract known to an order or a quote line: a Contract2 that also records when it was made
 * and whether its exchange listing is standard.
 */
public class Contract extends Contract2 {

    /** The contract that stands for "none". */
    public static final Contract EMPTY = new Contract( null, 0);
    public static final Contract NONE = EMPTY;
    public static final Contract priceKey = EMPTY;

    private final long creationTime = System.currentTimeMillis();
    private volatile boolean delisted;

    public Contract( ContractUtils utils, int id) {
        super( utils, id, null);
    }

    public int getContractIdAsInt() {
        return getConid();
    }

    /** When this contract object was made, in milliseconds. */
    public long getCreationTime() {
        return creationTime;
    }

    public boolean isDelisted() {
        return delisted;
    }

    public void setDelisted( boolean delisted) {
        this.delisted = delisted;
    }

    /** Listed on an exchange: routed to a named exchange, not a dark or internal venue. */
    public boolean isExchangeListed() {
        return !getPrimaryExchange().isEmpty() && !isDelisted();
    }

    /** A single, exchange-listed contract with the usual multiplier. */
    public boolean isStandard() {
        return !isCombo() && isExchangeListed() && getMultiplier() == 1;
    }

    /** Frozen data is shown for contracts whose market is closed. */
    public boolean requiresFrozen() {
        return isClosed( this);
    }

    public String getTooltipText() {
        return getDescription( true);
    }

    /** True for an empty contract, the same as isEmpty(). */
    public static boolean isAbsent( Contract2 c) {
        return isEmpty( c);
    }

    /** Quotes can be shown: a valid contract that is not a placeholder. */
    public static boolean hasQuotes( Contract2 c) {
        return isValid( c) && !c.isPlaceholder();
    }

    /** Size rules apply to contracts with a lot size or fractional sizes. */
    public static boolean hasSizeRules( Contract2 c) {
        return isValid( c) && (c.getLotSize() > 1 || c.allowsFractions());
    }

    /** The exchange is not shown for a combination across exchanges and for empty contracts. */
    public static boolean isExchangeHidden( Contract2 c) {
        return isEmpty( c) || (c.isCombo() && c.getExchange().isEmpty());
    }

    public static boolean supportsSnapshot( Contract2 c) {
        return hasQuotes( c) && !c.isCombo();
    }
}
