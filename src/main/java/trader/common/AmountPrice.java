package trader.common;

/**
 * An amount valued at a price, with where the price came from.
 */
public final class AmountPrice {

    /** Where a price was taken from. */
    public enum Source {
        /** The live market quote. */
        MARKET_PRICE,
        /** The mark price computed for the contract. */
        MARK_PRICE,
        /** No usable price. */
        UNKNOWN
    }

    private final double amount;
    private final double price;
    private final Source source;

    public AmountPrice(double amount, double price, Source source) {
        this.amount = amount;
        this.price = price;
        this.source = source == null ? Source.UNKNOWN : source;
    }

    public double getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }

    public Source getSource() {
        return source;
    }

    /** Amount times price, or Double.MAX_VALUE when either is missing. */
    public double getValue() {
        if (amount == Double.MAX_VALUE || price == Double.MAX_VALUE || source == Source.UNKNOWN) {
            return Double.MAX_VALUE;
        }
        return amount * price;
    }
}
