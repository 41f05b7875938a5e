package portfolio;

import jalrotor.def.AccountSpec;

/**
 * The cash an account holds in one currency. The views read the cash under several names: as
 * the position's value, balance, amount, the amount available for transfer and its total.
 */
public interface CurrencyPosition {

    /** The currency code; "BASE" for the base currency entry. */
    String getCurrency();

    AccountSpec getAccount();

    /** The cash held in the currency; Double.MAX_VALUE when not known. */
    double getCash();

    /** The rate of the currency to the account's base currency. */
    double getBaseRate();

    /** Whether the cash is worth listing. */
    boolean isSignificant();

    default String getSymbol() {
        return getCurrency();
    }

    default double getValue() {
        return getCash();
    }

    default double getBalance() {
        return getCash();
    }

    default double getAmount() {
        return getCash();
    }

    default double getAvailable() {
        return getCash();
    }

    default double getTotal() {
        return getCash();
    }

    /** Whether there is a known, non-zero balance. */
    default boolean hasBalance() {
        double cash = getCash();
        return cash != 0.0 && cash != Double.MAX_VALUE && !Double.isNaN(cash);
    }

    /** Whether the account holds a position in the currency: a known, non-zero balance. */
    default boolean hasPosition() {
        return hasBalance();
    }

    /** The share of the cash that takes part in a transfer; all of it (1.0). */
    default double getRatio() {
        return 1.0;
    }

    /** What a base currency value is divided by to give it in this currency: the base rate. */
    default double getScale() {
        return getBaseRate();
    }

    /** The id of the position within its account: its currency. */
    default String getId() {
        return getCurrency();
    }
}
