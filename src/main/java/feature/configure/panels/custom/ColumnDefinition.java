package feature.configure.panels.custom;

import jfix.ColumnFilter;

/**
 * A column of a product universe table: the group column, or the column of one product type.
 */
public final class ColumnDefinition {

    /** What a column shows. */
    public enum ColumnType {
        /** The name of the row's product group. */
        GROUP,
        /** Whether the row's group includes the column's product type. */
        PRODUCT
    }

    private final ColumnType type;
    private final ColumnFilter product;

    private ColumnDefinition(ColumnType type, ColumnFilter product) {
        this.type = type;
        this.product = product;
    }

    /** The group column. */
    public static ColumnDefinition group() {
        return new ColumnDefinition(ColumnType.GROUP, null);
    }

    /** The column of the product type. */
    public static ColumnDefinition product(ColumnFilter product) {
        return new ColumnDefinition(ColumnType.PRODUCT, product);
    }

    public ColumnType columnType() {
        return type;
    }

    /** The product type of the column; null for the group column. */
    public ColumnFilter supportedProduct() {
        return product;
    }

    /** The header of the column: empty for the group column, else the product type's name. */
    public String getTitle() {
        return product == null ? "" : product.getDisplayName();
    }
}
