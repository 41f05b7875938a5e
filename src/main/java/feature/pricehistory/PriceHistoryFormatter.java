package feature.pricehistory;

/** Formats the prices of the price history table; Double.MAX_VALUE is a missing value. */
public interface PriceHistoryFormatter {

    String format(double value);
}
