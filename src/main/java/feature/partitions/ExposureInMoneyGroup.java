package feature.partitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.LabelledRow;

/**
 * A row of the exposure view that sums several families of positions, labelled with the group's
 * name.
 */
public class ExposureInMoneyGroup extends LabelledRow {

    private final List<ExposureInMoneyFamily> families = new CopyOnWriteArrayList<>();

    public ExposureInMoneyGroup(String label) {
        super(label);
    }

    /** Adds a family to the group. */
    public void add(ExposureInMoneyFamily family) {
        families.add(family);
        fireChanged();
    }

    /** The families of the group, in the order they were added. */
    public List<ExposureInMoneyFamily> getFamilies() {
        return Collections.unmodifiableList(families);
    }

    private List<Position> allPositions() {
        List<Position> all = new ArrayList<>();
        for (ExposureInMoneyFamily family : families) {
            all.addAll(family.getPositions());
        }
        return all;
    }

    /** Unrealized P&L of the group's positions in percent of their cost; Double.MAX_VALUE when unknown. */
    public double pctPnl() {
        return PositionGroup.percentOfCost(allPositions(), false);
    }

    /** Realized and unrealized P&L of the group's positions in percent of their cost. */
    public double alternatePctPnl() {
        return PositionGroup.percentOfCost(allPositions(), true);
    }
}
