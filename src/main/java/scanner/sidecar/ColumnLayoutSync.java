package scanner.sidecar;

import java.util.ArrayList;
import java.util.List;

import scanner.Columns;

/**
 * Keeps a scanner template's columns in the order the table's layout shows them.
 */
final class ColumnLayoutSync {

    private ColumnLayoutSync() {
    }

    /** Whether the template columns the layout shows come in the layout's order. */
    static boolean matches(Columns target, jcolumn.Columns layoutColumns) {
        if (target == null || layoutColumns == null) {
            return true;
        }
        List<Integer> templateOrder = new ArrayList<>();
        for (scanner.Column column : target) {
            if (isShown(column.getColId(), layoutColumns)) {
                templateOrder.add(column.getColId());
            }
        }
        List<Integer> layoutOrder = new ArrayList<>();
        for (jcolumn.Column column : layoutColumns) {
            if (target.containsColId(column.getColumnId())) {
                layoutOrder.add(column.getColumnId());
            }
        }
        return templateOrder.equals(layoutOrder);
    }

    /** Moves the template columns the layout shows into the layout's order; the others keep their place after them. */
    static void apply(Columns target, jcolumn.Columns layoutColumns) {
        if (target == null || layoutColumns == null) {
            return;
        }
        int pos = 0;
        for (jcolumn.Column column : layoutColumns) {
            int id = column.getColumnId();
            if (target.containsColId(id)) {
                target.moveColumn(id, pos++);
            }
        }
    }

    private static boolean isShown(int colId, jcolumn.Columns layoutColumns) {
        for (jcolumn.Column column : layoutColumns) {
            if (column.getColumnId() == colId) {
                return true;
            }
        }
        return false;
    }
}
