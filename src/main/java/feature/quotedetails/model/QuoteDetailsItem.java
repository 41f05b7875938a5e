package feature.quotedetails.model;

/**
 * One value shown in a quote details field that the caller formatted itself: its text, its
 * number and whether it clears the field.
 */
public class QuoteDetailsItem extends ScanResult {

    public QuoteDetailsItem(String label, double value, boolean shouldErase) {
        super(label, value, shouldErase);
    }
}
