package jclient;

/**
 * A contract as orders, rows and quote lines hold it: the common type of the tradable
 * instruments (Contract2), with the checks that treat a null contract as empty.
 */
public abstract class Contract implements RowContract, jfix.ContractData, jfix.ExchangeInfo, jfix.ContractBase, jfix.FixInstrument, jfix.Instrument, jfix.OrderBridge, jfix.NameMatchable {

    /** The contract that stands for "none"; it is empty, of the unknown security type, and never changes. */
    public static final Contract2 EMPTY = new Instrument2( 0, null, jfix.ColumnFilter.UNKNOWN, null, null);
    public static final Contract2 NONE = EMPTY;
    public static final Contract2 h_2 = EMPTY;
    public static final Contract2 NULL = EMPTY;
    public static final Contract2 NO_CONTRACT = EMPTY;
    public static final Contract2 INVALID = EMPTY;
    public static final Contract2 UNDEFINED = EMPTY;
    public static final Contract2 UNKNOWN = EMPTY;
    /** Stands in for a contract when a screen has none yet. */
    public static final Contract2 priceKey = EMPTY;
    public static final Contract2 PRICE_KEY = EMPTY;
    public static final Contract2 DEFAULT = EMPTY;
    public static final Contract2 FALLBACK_CONTRACT = EMPTY;
    public static final Contract2 BLOTTER_DEFAULT = EMPTY;

    // what rows, orders and columns ask of the contract they hold; Contract2 answers
    public abstract int getId();
    /** The id the contract's trade records are matched to it by; a full contract answers its contract id. */
    public int getMode() { return getId(); }
    /** Whether the session holds the account with the key among its accounts; false for none. */
    public static boolean isSupportedAccount( String accountKey) {
        return accountKey != null && ClientContext.hasInstance() && ClientContext.getInstance().getAccounts().contains( accountKey);
    }
    public abstract String getKey();
    public abstract String getDisplayName();
    public abstract String getDescription( boolean withDetails);
    public abstract String getPrimaryExchange();
    public abstract jfix.ColumnFilter getSecurityType();
    public abstract String getTooltipText();
    public abstract boolean isBond();
    public abstract boolean isCombination();
    public abstract boolean isInactive();
    public abstract boolean isDelisted();
    public abstract boolean isExchangeListed();
    public abstract boolean isStandard();
    public abstract jalrorio.ComboDefinition getComboDefinition();
    public abstract belvalio.OrderDefault getOrderDefault();
    public abstract talnozo.MarketRules getRules();
    public abstract InstrumentState getMarketData();
    public abstract InstrumentState getState();
    public abstract jclient.record.MarketBook getStates();

    /** The contract a value of this type is: every contract is a Contract2; null stays null. */
    public static Contract2 of( Contract c) {
        return (Contract2) c;
    }

    public static boolean isEmpty( Contract c) {
        return Contract2.isEmpty( of( c));
    }

    public static boolean isEmptyContract( Contract c) {
        return isEmpty( c);
    }

    /** The description of the order's contract (see Contract2.describe()); empty without an order or contract. */
    public static String describe( Order order) {
        Contract2 c = order == null ? null : order.getContract();
        return Contract2.isEmpty( c) ? "" : c.describe();
    }

    public static boolean isPlaceholder( Contract c) {
        return Contract2.isPlaceholder( of( c));
    }

    public static boolean isIncomplete( Contract c) {
        return Contract2.isIncomplete( of( c));
    }

    public static boolean isClosed( Contract c) {
        return Contract2.isClosed( of( c));
    }

    public static boolean isSynthetic( Contract c) {
        return Contract2.isSynthetic( of( c));
    }

    /** Exchange info of an expired contract; other kinds of info do not expire. */
    public static boolean isExpired( jfix.ExchangeInfo info) {
        return info instanceof Contract2 && ( (Contract2) info).isExpired();
    }

    /** True for an empty contract, the same as isEmpty(). */
    public static boolean isAbsent( Contract c) {
        return isEmpty( c);
    }

    /** Quotes can be shown: a valid contract that is not a placeholder. */
    public static boolean hasQuotes( Contract c) {
        return !isEmpty( c) && !of( c).isPlaceholder();
    }

    /** Size rules apply to contracts with a lot size or fractional sizes. */
    public static boolean hasSizeRules( Contract c) {
        return !isEmpty( c) && (of( c).getLotSize() > 1 || of( c).allowsFractions());
    }

    /** The exchange is not shown for a combination across exchanges and for empty contracts. */
    public static boolean isExchangeHidden( Contract c) {
        return isEmpty( c) || (of( c).isCombo() && of( c).getExchange().isEmpty());
    }

    public static boolean supportsSnapshot( Contract c) {
        return hasQuotes( c) && !of( c).isCombo();
    }

    /** What orders for the contract must carry, such as a clearing. */
    public ContractPermissions getPermissions() {
        return new ContractPermissions( this);
    }
}
