package portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.BlotterComponent;

import trader.tab.ActivatableContainer;

/**
 * The window of a portfolio page: it holds the blotters of the page's rows, the partition table
 * when partitions are shown, and whether the page shows its extended data.
 */
public class PortfolioContainer extends ActivatableContainer {
    private static final long serialVersionUID = 1L;

    private final List<BlotterComponent> rows = new CopyOnWriteArrayList<>();
    private volatile BlotterComponent partitionTable;
    private volatile boolean extended = true;

    public PortfolioContainer() {
        super();
    }

    /** The blotters of the page's rows, as a copy. */
    public List<BlotterComponent> getRows() {
        return new ArrayList<>(rows);
    }

    public void addRow(BlotterComponent row) {
        if (row != null && !rows.contains(row)) {
            rows.add(row);
        }
    }

    public void removeRow(BlotterComponent row) {
        rows.remove(row);
    }

    /** The page of partitions shown in the window; null while none is. */
    public BlotterComponent getPartitionTable() {
        return partitionTable;
    }

    public void setPartitionTable(BlotterComponent partitionTable) {
        this.partitionTable = partitionTable;
    }

    /** Whether the page shows its extended data, such as partitions and models. */
    public boolean isExtended() {
        return extended;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }
}
