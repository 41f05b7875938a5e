package jcolumn.model;

import torlerel.Sentinel;

/**
 * A column fed by market data ticks: the tick types it needs subscribed for its rows.
 */
public interface TickTypesColumn {

    /** The tick types the column shows. */
    Sentinel[] getTickTypes();
}
