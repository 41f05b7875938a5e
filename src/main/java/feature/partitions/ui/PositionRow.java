package feature.partitions.ui;

import feature.partitions.Model2;
import feature.partitions.PortfolioPosition;
import feature.partitions.Position;

import jclient.Contract2;

import jtable.row.RowGroup;

import portfolio.PortfolioItem;

/**
 * A position row below a model group. It knows the partition it belongs to and the portfolio
 * item it stands for; a combination position can be pointed at a newer one.
 */
public class PositionRow extends AccountRow {
    private final Model2 partition;
    private volatile PortfolioItem portfolioItem;

    public PositionRow(PartitionTableModel page, Position position, Contract2 contract, int depth, Model2 partition,
            RowGroup grouping) {
        super(page, position);
        if (contract != null) {
            setContract(contract);
        }
        this.partition = partition;
        this.portfolioItem = position instanceof PortfolioItem ? (PortfolioItem) position : null;
        getState().setDepth(depth);
        setGroupKey(grouping);
    }

    /** The partition the position belongs to. */
    public Model2 getPartition() {
        return partition;
    }

    /** What the row stands for; null when the position is no portfolio item. */
    public PortfolioItem getPortfolioItem() {
        return portfolioItem;
    }

    /** Shows the row under the combination's contract. */
    public void setEc(Contract2 ec) {
        getPosition().setEc(ec);
        if (ec != null) {
            setContract(ec);
        }
    }

    public void setPortfolioPosition(PortfolioPosition position) {
        this.portfolioItem = position;
        fireChanged();
    }
}
