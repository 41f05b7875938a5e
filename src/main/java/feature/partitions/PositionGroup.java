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
