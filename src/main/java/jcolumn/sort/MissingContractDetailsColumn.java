package jcolumn.sort;

import java.util.Comparator;

import jcolumn.Column;

/**
 * The sort state a sortable table model keeps: the column (comparator factory) the rows are sorted
 * by, the comparator it gave for the model, the direction, whether the order is reversed, whether
 * the sort is kept up as values change, and how prices are loaded for it.
 */
public class MissingContractDetailsColumn<T> extends SortState implements SortColumnData {

    private static final long serialVersionUID = 1L;

    private transient ComparatorFactory<T> factory;
    private transient SortContext<T> context;
    private transient Comparator<T> comparator;
    private boolean ascending = true;
    private boolean reverse;
    private boolean keep;
    private PricingLoader pricing = PricingLoader.DEFAULT;
    /** Set when the column or comparator changed since the last apply. */
    private boolean dirty = true;

    public MissingContractDetailsColumn() {
        this(null, null);
    }

    /** Sorts by the column; its comparator is made once a model asks for it. */
    public MissingContractDetailsColumn(ComparatorFactory<T> factory) {
        this(factory, null);
    }

    public MissingContractDetailsColumn(ComparatorFactory<T> factory, SortContext<T> context) {
        this.factory = factory;
        this.context = context;
        this.comparator = factory != null && context != null ? factory.comparatorFor(context) : null;
    }

    public ComparatorFactory<T> getFactory() {
        return factory;
    }

    /** The column's comparator in the sort's direction; null while no column is set. */
    public Comparator<T> getComparator() {
        Comparator<T> base = comparator;
        if (base == null) {
            return null;
        }
        return (ascending != reverse) ? base : base.reversed();
    }

    /** The id of the column sorted by, -1 while the rows are unsorted or the column has none. */
    @Override
    public int getColumnId() {
        return factory instanceof Column ? ((Column) factory).getColumnId() : -1;
    }

    @Override
    public boolean isAscending() {
        return ascending;
    }

    public boolean isDescending() {
        return !ascending;
    }

    @Override
    public SortDirection getDirection() {
        return ascending ? SortDirection.ASCENDING : SortDirection.DESCENDING;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        if (this.reverse != reverse) {
            this.reverse = reverse;
            dirty = true;
        }
    }

    public boolean isKeep() {
        return keep;
    }

    public void setKeep(boolean keep) {
        this.keep = keep;
    }

    public PricingLoader getPricing() {
        return pricing;
    }

    public void setPricing(PricingLoader pricing) {
        this.pricing = pricing == null ? PricingLoader.DEFAULT : pricing;
    }

    /** Whether this data sorts the model by the column. */
    public boolean matches(ComparatorFactory<T> column, SortContext<T> model) {
        return column != null && column == factory && model == context && comparator != null;
    }

    public boolean isSortedBy(ComparatorFactory<T> column, SortContext<T> model) {
        return matches(column, model);
    }

    /** Points this data at the column for the model, with the column's current comparator. */
    public MissingContractDetailsColumn<T> rebuild(SortContext<T> model, ComparatorFactory<T> column) {
        this.factory = column;
        this.context = model;
        this.comparator = column == null ? null : column.comparatorFor(model);
        this.dirty = true;
        return this;
    }

    /**
     * Sets the direction and reverse flag. Returns whether the rows need sorting: the column,
     * direction or reverse flag changed, or the sort is kept up.
     */
    public boolean apply(boolean ascending, boolean reverse) {
        boolean changed = dirty || keep || this.ascending != ascending || this.reverse != reverse;
        this.ascending = ascending;
        this.reverse = reverse;
        dirty = false;
        return changed && comparator != null;
    }

    /** Asks the column again for its comparator, after the values it reads have changed. */
    public void refresh() {
        if (factory != null && context != null) {
            comparator = factory.comparatorFor(context);
        }
    }

    /** Drops the column: the rows keep their order until another column is chosen. */
    public void reset(SortContext<T> model, PricingLoader pricing) {
        this.factory = null;
        this.context = model;
        this.comparator = null;
        this.ascending = true;
        this.reverse = false;
        this.keep = false;
        setPricing(pricing);
        this.dirty = true;
    }
}
