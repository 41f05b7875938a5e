package jalrotor;

/**
 * The account values the account summary pages show, one row each, named by their account value
 * keys.
 */
public final class PercentLookupImpl {

    /** A row of an account summary page: the account value of the key. */
    static final class ValueColumn extends AccountColumn {
        ValueColumn(String key) {
            super(key, key + "_Tooltip", 100);
        }
    }

    /**
     * The rows of the available funds page. Excess liquidity is the second row and the funds on
     * hold, the totals, the last; the percentage of excess liquidity is left out by the page.
     */
    public static final AccountColumn[] COLUMNS = columns(
            "AvailableFunds",
            "ExcessLiquidity",
            "SMA",
            "BuyingPower",
            "Leverage",
            "DayTradesRemaining",
            "LookAheadNextChange",
            "Percentage_Excess_Liquidity",
            "DepositOnCreditHold");

    /** The rows of the margin page: the initial and maintenance margin requirements. */
    public static final AccountColumn[] MARGIN = columns(
            "InitMarginReq",
            "MaintMarginReq");

    /** The rows of the margin page where exposure fees apply: the margin rows and the exposure fee. */
    public static final AccountColumn[] MARGIN_EXPOSURE = columns(
            "InitMarginReq",
            "MaintMarginReq",
            "ExposureFee");

    /** The key of the balance page, as lookup takes it. */
    public static final String BALANCE_KEY = "Balance";

    /** The key of the available funds page, as lookup takes it. */
    public static final String FUNDS_KEY = "AvailableFunds";

    /** The key of the margin page, as lookup takes it. */
    public static final String MARGIN_KEY = "Margin";

    /**
     * The rows of the balance page: net liquidation first, the cash values, and the funds on hold
     * last.
     */
    public static final AccountTag[] BALANCE_TAGS = tags(
            "NetLiquidation",
            "EquityWithLoanValue",
            "SecuritiesGVP",
            "TotalCashValue",
            "SettledCash",
            "AccruedCash",
            "DepositOnCreditHold");

    /** The columns every combo account shows on the balance page: its total alone. */
    public static final AccountEntry[] COMBO_COLUMNS = {
            new AccountEntry("Total", "Total", true) };

    /** The rows the balance page adds once the account reports settled cash. */
    public static final AccountColumn[] SETTLED_CASH_COLUMNS = columns(
            "SettledCash");

    private PercentLookupImpl() {
    }

    /** The rows of the page with the key: balance, available funds or margin; none for another key. */
    public static AccountColumn[] lookup(String key) {
        if (BALANCE_KEY.equals(key)) {
            AccountColumn[] result = new AccountColumn[BALANCE_TAGS.length];
            for (int i = 0; i < BALANCE_TAGS.length; i++) {
                result[i] = new ValueColumn(BALANCE_TAGS[i].getKey());
            }
            return result;
        }
        if (FUNDS_KEY.equals(key)) {
            return COLUMNS.clone();
        }
        if (MARGIN_KEY.equals(key)) {
            return MARGIN.clone();
        }
        return new AccountColumn[0];
    }

    /** Rows of the keys, in order, each labelled with its key. */
    public static AccountTag[] tags(String... keys) {
        AccountTag[] result = new AccountTag[keys.length];
        for (int i = 0; i < keys.length; i++) {
            result[i] = new AccountTag(keys[i], keys[i]);
        }
        return result;
    }

    /** Value rows of the keys, in order. */
    public static AccountColumn[] columns(String... keys) {
        AccountColumn[] result = new AccountColumn[keys.length];
        for (int i = 0; i < keys.length; i++) {
            result[i] = new ValueColumn(keys[i]);
        }
        return result;
    }
}
