package feature.configure.panels.custom;

import feature.exchangegroup.PositionEntry;

/**
 * A row of a product universe table: one group of products.
 */
public abstract class ProductRow {

    private final PositionEntry group;

    protected ProductRow(PositionEntry group) {
        this.group = group;
    }

    public PositionEntry getGroup() {
        return group;
    }

    /** The name of the row's group. */
    public String getName() {
        return group == null ? "" : group.getName();
    }
}
