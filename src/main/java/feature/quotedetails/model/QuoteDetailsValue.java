package feature.quotedetails.model;

/**
 * One value a tile computed itself: the text shown, its number and whether it clears the field.
 */
public class QuoteDetailsValue extends ScanResult {

    public QuoteDetailsValue(String label, double value, boolean shouldErase) {
        super(label, value, shouldErase);
    }
}
