package jclient.record;

import jclient.Contract2;

/**
 * The offering figures of a contract before it lists: the expected price range and, once set, the
 * final offering price. A price not known is NaN.
 */
public final class IpoData {

    private final double lowPrice;
    private final double highPrice;
    private final double finalPrice;

    public IpoData( double lowPrice, double highPrice, double finalPrice) {
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
        this.finalPrice = finalPrice;
    }

    private static boolean valid( double price) {
        return !Double.isNaN( price) && !Double.isInfinite( price) && price != Double.MAX_VALUE;
    }

    /** Some offering figure is known. */
    public boolean isAvailable() {
        return valid( lowPrice) || valid( highPrice) || hasFinalPrice();
    }

    public boolean hasFinalPrice() {
        return valid( finalPrice);
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    private static String format( double price, Contract2 contract) {
        if ( !valid( price)) {
            return "";
        }
        return contract != null ? contract.getMarketRules().formatPrice( price, contract) : String.valueOf( price);
    }

    /** The final price in the contract's price format; "" while not set. */
    public String getFinalPriceText( Contract2 contract) {
        return format( finalPrice, contract);
    }

    /** "low - high" in the contract's price format; one side alone when only it is known. */
    public String getPriceRangeText( Contract2 contract) {
        String low = format( lowPrice, contract);
        String high = format( highPrice, contract);
        if ( low.isEmpty() || high.isEmpty()) {
            return low.isEmpty() ? high : low;
        }
        return low + " - " + high;
    }
}
