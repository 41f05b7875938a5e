package feature.partitions;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

/**
 * The cash of one currency in a partition: the amount held, its value in the base currency,
 * and the account it belongs to. The "BASE" entry totals all currencies in the base currency.
 */
public class CashBalance implements talrenex.HoldingRecord {
    /** Currency name of the entry that totals all currencies. */
    public static final String BASE = "BASE";

    private final AccountSpec account;
    private final String currency;
    private volatile double amount;
    private volatile double value;
    private volatile double balance;
    private volatile String displayValue;

    public CashBalance(AccountSpec account, String currency, double amount, double value) {
        this.account = account;
        this.currency = currency == null ? "" : currency;
        this.amount = amount;
        this.value = value;
        this.balance = amount;
    }

    /** Cash of the account in the currency whose amount and value are not known yet. */
    public CashBalance(AccountSpec account, String currency) {
        this(account, currency, Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public CashBalance(String currency, double amount, double value) {
        this(null, currency, amount, value);
    }

    /** The account the cash is held in; null for a total over several accounts. */
    public AccountSpec getAccount() {
        return account;
    }

    public boolean hasAccount() {
        return account != null && !AccountSpec.EMPTY.equals(account);
    }

    public String getCurrency() {
        return currency;
    }

    /** Whether this is the entry that totals all currencies. */
    public boolean isBase() {
        return BASE.equals(currency);
    }

    /** The amount held, in the entry's currency. */
    public double getAmount() {
        return amount;
    }

    /** The amount's value in the base currency; invalid while not converted. */
    public double getValue() {
        return value;
    }

    /** The settled balance, which may differ from the amount while trades settle. */
    public double getBalance() {
        return balance;
    }

    /** Text the server sent for the amount; null when it sent none. */
    public String getDisplayValue() {
        return displayValue;
    }

    /** Takes the figures of an update. */
    public void update(double amount, double value, double balance, String displayValue) {
        this.amount = amount;
        this.value = value;
        this.balance = balance;
        this.displayValue = displayValue;
    }

    /**
     * The value of one unit of the entry's currency in the base currency: 1 for the base entry,
     * otherwise the value divided by the amount. Double.MAX_VALUE (not valid) while the value is
     * not converted or there is no amount to divide by.
     */
    public double getUnitValue() {
        if (isBase()) {
            return 1.0;
        }
        double a = amount;
        double v = value;
        if (!StringUtils.isValid(a) || !StringUtils.isValid(v) || a == 0.0) {
            return Double.MAX_VALUE;
        }
        return v / a;
    }

    /** An entry with no amount worth showing. */
    public boolean isEmpty() {
        return !StringUtils.isValid(amount) || amount == 0.0;
    }

    @Override
    public String toString() {
        return "CashBalance[" + currency + " " + amount + "]";
    }
}
