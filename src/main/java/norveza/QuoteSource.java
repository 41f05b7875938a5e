package norveza;

/**
 * A row of the click-trading ladder seen as a price: order price points are compared with it to
 * find those above or below the prices shown.
 */
public interface QuoteSource {

    /** The price of the row. */
    double getPrice();
}
