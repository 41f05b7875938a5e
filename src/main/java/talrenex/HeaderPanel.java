package talrenex;

/** The fee charged on a trade of a P&L calculation: an amount in a currency. */
public final class HeaderPanel {
    /** No fee. */
    public static final HeaderPanel NONE = new HeaderPanel(0, null);
    /** No fee: the trade stands for the opening position. */
    public static final HeaderPanel OPENING = new HeaderPanel(0, null);

    private final double amount;
    private final String currency;

    public HeaderPanel(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    /** The amount, if it is in the given currency (or in none); else 0, as it cannot be added there. */
    public double getAmount(String currency) {
        return this.currency == null || this.currency.equals(currency) ? amount : 0;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return currency == null ? String.valueOf(amount) : amount + " " + currency;
    }
}
