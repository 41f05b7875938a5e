package com.ib.chart.timesales;

/**
 * A status record of the time and sales stream: a point in time at which the contract's status is
 * shown as a row of its own, such as the start of the loaded range. A gap record marks where rows
 * are missing between the loaded history and the live rows.
 */
public class ContractStatusColumn {

    private final long time;
    private boolean gap;

    protected ContractStatusColumn(long time) {
        this.time = time;
    }

    /** A status record at the time, ms since the epoch. */
    public static ContractStatusColumn create(long time) {
        return new ContractStatusColumn(time);
    }

    public long getTime() {
        return time;
    }

    /** Whether the record marks missing rows rather than a status change. */
    public boolean isGap() {
        return gap;
    }

    public void setGap(boolean gap) {
        this.gap = gap;
    }

    @Override
    public String toString() {
        return (gap ? "gap@" : "status@") + time;
    }
}
