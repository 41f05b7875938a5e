package jalrotor;

import jalrotor.summary.AccountSummary;

import trader.common.PriceCalculator;

/** Reads and formats the values of account summaries for tooltips and labels. */
public final class AccountValues {

    private AccountValues() {
    }

    /**
     * The value under the key of the account's row: the summary itself when it is the account's,
     * else the row of the account among the summary's children; null when none holds a value.
     */
    public static String getValue(String account, AccountSummary summary, String key) {
        if (summary == null) {
            return null;
        }
        if (account == null || account.equals(summary.getAccountId())) {
            return summary.getValue(key);
        }
        for (AccountSummary child : summary.getChildren()) {
            if (account.equals(child.getAccountId())) {
                return child.getValue(key);
            }
        }
        return summary.getValue(key);
    }

    /** The value formatted with the decimal pattern; empty for no value, as is when it is no number. */
    public static String format(String value, String pattern) {
        return PriceCalculator.format(value, pattern);
    }
}
