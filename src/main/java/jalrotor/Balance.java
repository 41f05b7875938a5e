package jalrotor;

import java.util.Objects;

/**
 * The cash balance of an account in one currency. Double.MAX_VALUE marks an amount not known yet.
 */
public final class Balance {

    private final String accountId;
    private final String currency;
    private final double amount;

    public Balance(String accountId, String currency, double amount) {
        this.accountId = accountId;
        this.currency = currency;
        this.amount = amount;
    }

    public String accountId() {
        return accountId;
    }

    /** The account the balance is of; EMPTY without an account id. */
    public jalrotor.def.AccountSpec account() {
        return jalrotor.def.AccountSpec.resolve(accountId);
    }

    public String currency() {
        return currency;
    }

    /** The balance; Double.MAX_VALUE when not known. */
    public double amount() {
        return amount;
    }

    /** A balance of the same account and currency with the amount added. */
    public Balance plus(double more) {
        if (amount == Double.MAX_VALUE) {
            return new Balance(accountId, currency, more);
        }
        return more == Double.MAX_VALUE ? this : new Balance(accountId, currency, amount + more);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Balance)) {
            return false;
        }
        Balance b = (Balance) o;
        return Double.compare(amount, b.amount) == 0 && Objects.equals(accountId, b.accountId) && Objects.equals(currency, b.currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountId, currency, amount);
    }

    @Override
    public String toString() {
        return accountId + " " + currency + " " + amount;
    }
}
