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

    private PercentLookupImpl() {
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
