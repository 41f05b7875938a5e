package jcolumn;

import torlerel.Sentinel;

/**
 * A column that needs particular market data tick types to show its values.
 */
public interface TickTypeAware {

    /** The tick types the column's rows must subscribe to. */
    Sentinel[] requiredTickTypes();
}
