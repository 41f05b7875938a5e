package feature.configure.panels.custom;

import jfix.ColumnFilter;

/**
 * A column of a product group definition table: the product type whose choice it shows.
 */
public class ClosePriceExplanationColumn {

    private final ColumnFilter product;

    public ClosePriceExplanationColumn(ColumnFilter product) {
        this.product = product;
    }

    public ColumnFilter supportedProduct() {
        return product;
    }

    @Override
    public String toString() {
        return product == null ? "" : product.getDisplayName();
    }
}
