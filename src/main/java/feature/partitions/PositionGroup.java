package feature.partitions;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.DataUtils;

/**
 * Positions of a partition that are shown as one row, such as the legs held together as a combo.
 * Its figures are the sums over its positions.
 */
public class PositionGroup {

    private final List<Position> positions = new CopyOnWriteArrayList<>();

    /** Adds a position to the group. */
    public void add(Position position) {
        positions.add(position);
    }

    /** Takes a position out of the group. */
    public void remove(Position position) {
        positions.remove(position);
    }

    /** The positions of the group, in the order they were added. */
    public List<Position> getPositions() {
        return Collections.unmodifiableList(positions);
    }

    /** Unrealized P&L of the group in percent of its cost; Double.MAX_VALUE when it cannot be worked out. */
    public double pctPnl() {
        return percentOfCost(positions, false);
    }

    /** Realized and unrealized P&L of the group in percent of its cost. */
    public double alternatePctPnl() {
        return percentOfCost(positions, true);
    }

    /**
     * The P&L of the positions (unrealized, plus realized when asked) in percent of what they
     * cost; Double.MAX_VALUE when there are none, any figure is unknown or the cost is zero.
     */
    public static double percentOfCost(List<Position> positions, boolean withRealized) {
        if (positions.isEmpty()) {
            return Double.MAX_VALUE;
        }
        double pnl = 0;
        double cost = 0;
        for (Position position : positions) {
            double unrealized = position.getUnrealizedPnl().getValue();
            double realized = withRealized ? position.getRealizedPnl().getValue() : 0;
            double positionCost = position.getCost(feature.combo.position.ComboPositionAggregation.NONE).getValue();
            if (!DataUtils.isValid(unrealized) || !DataUtils.isValid(realized) || !DataUtils.isValid(positionCost)) {
                return Double.MAX_VALUE;
            }
            pnl += unrealized + realized;
            cost += Math.abs(positionCost);
        }
        return cost == 0.0 ? Double.MAX_VALUE : pnl / cost * 100.0;
    }

    /**
     * The dividend the group's positions are expected to receive: their sum, or Double.MAX_VALUE
     * (not valid) while the group is empty or any position's dividend is still unknown.
     */
    public double getComputedDividend() {
        if (positions.isEmpty()) {
            return Double.MAX_VALUE;
        }
        double sum = 0;
        for (Position position : positions) {
            double dividend = position.getComputedDividend();
            if (!DataUtils.isValid(dividend)) {
                return Double.MAX_VALUE;
            }
            sum += dividend;
        }
        return sum;
    }
}
