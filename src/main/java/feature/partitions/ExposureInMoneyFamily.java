package feature.partitions;

import java.util.List;

import jclient.LabelledRow;

/**
 * A row of the exposure view that sums a family of positions (e.g. those on one underlying),
 * labelled with the family's name.
 */
public class ExposureInMoneyFamily extends LabelledRow {

    private final PositionGroup positions = new PositionGroup();

    public ExposureInMoneyFamily(String label) {
        super(label);
    }

    /** Adds a position to the family. */
    public void add(Position position) {
        positions.add(position);
        fireChanged();
    }

    /** The positions of the family, in the order they were added. */
    public List<Position> getPositions() {
        return positions.getPositions();
    }

    /** Unrealized P&L of the family in percent of its cost; Double.MAX_VALUE when unknown. */
    public double pctPnl() {
        return positions.pctPnl();
    }

    /** Realized and unrealized P&L of the family in percent of its cost. */
    public double alternatePctPnl() {
        return positions.alternatePctPnl();
    }
}
