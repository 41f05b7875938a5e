package portfolio.model;

/**
 * A currency an account holds in a model, with the amount held in that currency.
 */
final class CurrencyHolding {
    private final String currency;
    private final double amount;

    CurrencyHolding(String currency, double amount) {
        this.currency = currency;
        this.amount = amount;
    }

    String getCurrency() {
        return currency;
    }

    double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return String.format("CurrencyHolding: currency=%s amount=%.2f", currency, amount);
    }

    static String getCurrency(CurrencyHolding holding) {
        return holding.currency;
    }

    static double getAmount(CurrencyHolding holding) {
        return holding.amount;
    }
}
