package feature.exercise.feed;

import jutils.StringUtils;

/**
 * What an option is worth at one moment: its market price and how far it is in the money (the
 * intrinsic value per share). Double.MAX_VALUE marks a figure that is not known.
 */
public class PriceQuote {

    private final double price;
    private final double inTheMoneyAmount;
    private final long timestamp;

    public PriceQuote(double price, double inTheMoneyAmount) {
        this.price = price;
        this.inTheMoneyAmount = inTheMoneyAmount;
        this.timestamp = System.currentTimeMillis();
    }

    /** The option's price; Double.MAX_VALUE when it has none. */
    public double getPrice() {
        return price;
    }

    public boolean hasPrice() {
        return StringUtils.isValid(price);
    }

    /** The intrinsic value per share: 0 for an option out of the money. */
    public double getInTheMoneyAmount() {
        return inTheMoneyAmount;
    }

    /** Whether the in-the-money amount is known. */
    public boolean isValid() {
        return StringUtils.isValid(inTheMoneyAmount);
    }

    public boolean isInTheMoney() {
        return isValid() && inTheMoneyAmount > 0.0;
    }

    /** The time value per share: what the price holds above the intrinsic value; Double.MAX_VALUE when either is unknown. */
    public double getTimeValue() {
        return hasPrice() && isValid() ? price - inTheMoneyAmount : Double.MAX_VALUE;
    }

    /** When the quote was taken, in milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "PriceQuote[price=" + price + ", itm=" + inTheMoneyAmount + "]";
    }
}
