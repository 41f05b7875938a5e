package jcolumn;

/**
 * A column whose rows may keep a fixed order; while the order is fixed, the column cannot be
 * sorted ascending.
 */
public interface FixedOrderColumn {

    /** Whether the rows keep their fixed order. */
    boolean isFixedOrder();
}
