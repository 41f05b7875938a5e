package feature.tape.data;

/**
 * The bar of the tape that shows the official close of a trading day and its price.
 */
public class TapeCloseBar extends TapeBar {
    private final String closePrice;

    /**
     * @param closeTime the time of the official close
     * @param closePrice the official close price, formatted for display
     */
    public TapeCloseBar(long closeTime, String closePrice) {
        super(closeTime, closeTime, null, 0, closeTime, false);
        this.closePrice = closePrice;
    }

    @Override
    public boolean isOfficialClose() {
        return true;
    }

    public String getClosePrice() {
        return closePrice;
    }
}
