package feature.performance.detailswindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A slice made of other slices, such as the "other" slice small rows are folded into.
 */
class GroupRow extends BreakdownRow {
    private final List<BreakdownRow> children = new ArrayList<>();

    GroupRow(BreakdownBuilder owner, String label, boolean flagged) {
        super(owner, label, flagged);
    }

    /** Folds the row into the group. */
    public void add(BreakdownRow row) {
        children.add(row);
        addValues(row.getAmount(), row.getValue(), row.getRank());
    }

    public List<BreakdownRow> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /** A group of a single row stands for that row and is shown as it. */
    public boolean isPassThrough() {
        return children.size() == 1;
    }

    /** The group of long positions, which the chart keeps at its end. */
    public boolean isDefaultGroup() {
        return !isFlagged();
    }
}
