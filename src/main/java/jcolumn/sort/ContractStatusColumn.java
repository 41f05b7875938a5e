/*
 * Holds the options for sorting by one column. The constructor fixes the column, the table and the
 * direction, and the other options start out as follows: primary is on; secondary, reverse and
 * keep are off; and pricing is DEFAULT. Each with method changes this same object and returns it,
 * so calls can be chained, and anyone holding the object sees the change.
 */
package jcolumn.sort;

import jtable.basic.PageColumnModel;

/**
 * The options of one column sort: the column, the table, the direction and how the sort runs.
 * The with methods set one option each and return these options.
 */
public class ContractStatusColumn {

    private final ComparatorFactory column;
    private final PageColumnModel table;
    private final boolean ascending;
    private boolean primary = true;
    private boolean secondary;
    private boolean reverse;
    private boolean keep;
    private PricingLoader pricing = PricingLoader.DEFAULT;

    public ContractStatusColumn(ComparatorFactory column, PageColumnModel table, boolean ascending) {
        this.column = column;
        this.table = table;
        this.ascending = ascending;
    }

    /**
     * Returns this instance rather than a copy, so chained calls all change one set of options.
     */
    public ContractStatusColumn withPrimary(boolean primary) {
        this.primary = primary;
        return this;
    }

    public ContractStatusColumn withSecondary(boolean secondary) {
        this.secondary = secondary;
        return this;
    }

    public ContractStatusColumn withReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    public ContractStatusColumn withKeep(boolean keep) {
        this.keep = keep;
        return this;
    }

    public ContractStatusColumn withPricing(PricingLoader pricing) {
        // A null loader falls back to DEFAULT, so getPricing never returns null.
        this.pricing = pricing == null ? PricingLoader.DEFAULT : pricing;
        return this;
    }

    public ComparatorFactory getColumn() {
        return column;
    }

    public PageColumnModel getTable() {
        return table;
    }

    public boolean isAscending() {
        return ascending;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public boolean isReverse() {
        return reverse;
    }

    public boolean isKeep() {
        return keep;
    }

    public PricingLoader getPricing() {
        return pricing;
    }
}
