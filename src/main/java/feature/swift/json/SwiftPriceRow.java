package feature.swift.json;

/**
 * One row of the relative price list: the reference id it is priced from, the text shown for it
 * (e.g. "Bid +1" or "Ask -25%") and its formatted price.
 */
public class SwiftPriceRow {
    private final String id;
    private final String label;
    private final String price;

    public SwiftPriceRow(String id, String label, String price) {
        this.id = id;
        this.label = label;
        this.price = price;
    }

    /** The reference price id, e.g. "Bid". */
    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /** The formatted price of the row; empty when it could not be worked out. */
    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return label + " " + price;
    }
}
