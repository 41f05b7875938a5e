package talrenex;

import jutils.Quantity;

/** One trade of a position, ordered by execution time and then by execution id. */
public class RowSorter implements Comparable<RowSorter> {
    private final String execId;
    private final long time;
    private final Quantity quantity;
    /** Signed money of the trade: positive for a buy, negative for a sell; Double.MAX_VALUE if unknown. */
    private final double amount;
    private volatile boolean excluded;

    public RowSorter(String execId, long time, Quantity quantity, double amount) {
        this.execId = execId == null ? "" : execId;
        this.time = time;
        this.quantity = quantity == null ? Quantity.ZERO : quantity;
        this.amount = amount;
    }

    public String getExecId() { return execId; }

    public long getTime() { return time; }

    public Quantity getQuantity() { return quantity; }

    public double getAmount() { return amount; }

    /** An excluded trade is left out of the position totals. */
    public boolean isExcluded() { return excluded; }

    public void setExcluded(boolean excluded) { this.excluded = excluded; }

    @Override
    public int compareTo(RowSorter o) {
        int c = Long.compare(time, o.time);
        return c != 0 ? c : execId.compareTo(o.execId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RowSorter && ((RowSorter) o).time == time && ((RowSorter) o).execId.equals(execId);
    }

    @Override
    public int hashCode() { return execId.hashCode() * 31 + Long.hashCode(time); }

    @Override
    public String toString() { return execId + " " + quantity + " @" + time; }
}
