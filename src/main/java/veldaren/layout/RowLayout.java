/*
 * Places each component added without constraints in the lowest column not yet in use, and records
 * that column in usedColumns. The previous column is set to PREFERRED, 0, 0 and the new one to
 * PREFERRED, 0, 1. On removal the freed column is reset to PREFERRED, 0, 0, and the final argument
 * of 1 may pass back to the highest remaining column.
 */
package veldaren.layout;

import java.awt.Component;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One-row table layout: components added without constraints are placed left to right, each in
 * its preferred width; the last one takes the remaining space.
 */
public class RowLayout extends TableLayout {

    private final Set<Integer> usedColumns = new HashSet<>();

    public RowLayout() {
        // No gaps, and a spec that starts with one row and one column.
        super(0, 0, 1, 1);
    }

    @Override
    public void addLayoutComponent(Component comp, Object c) {
        // Components with explicit constraints skip the column bookkeeping and are never recorded
        // in usedColumns.
        if (c instanceof TableConstraints) {
            super.addLayoutComponent(comp, c);
            return;
        }
        int column = 0;
        // Finds the lowest free index; e.g. with columns 0, 1 and 2 used and 1 removed, the next
        // add takes column 1.
        while (usedColumns.contains(column)) {
            column++;
        }
        if (column > 0) {
            getSpec().setColumn(column - 1, LayoutSpec.PREFERRED, 0, 0);
        }
        getSpec().setColumn(column, LayoutSpec.PREFERRED, 0, 1);
        usedColumns.add(column);
        super.addLayoutComponent(comp, new TableConstraints(0, 1, column, 1));
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        TableConstraints tc = getConstraints(comp);
        if (tc != null && usedColumns.remove(tc.getColumn())) {
            int removed = tc.getColumn();
            getSpec().setColumn(removed, LayoutSpec.PREFERRED, 0, 0);
            if (!usedColumns.isEmpty()) {
                int last = Collections.max(usedColumns);
                // Only when the removed column was the highest one does the new highest column get
                // the final argument of 1 back.
                if (last < removed) {
                    getSpec().setColumn(last, LayoutSpec.PREFERRED, 0, 1);
                }
            }
        }
        super.removeLayoutComponent(comp);
    }
}
