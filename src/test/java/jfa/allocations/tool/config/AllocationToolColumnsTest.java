/*
 * Checks the allocation tool's column list model. Columns start in the preset order, toggling
 * hides an optional column and brings it back, and a required column stays on whatever is toggled.
 * Moving a row swaps it with its neighbour, and the moves that would run past either end are
 * refused.
 */
package jfa.allocations.tool.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import jcolumn.ColumnPresets;

/** The allocation tool's column choice: which columns show and in what order. */
class AllocationToolColumnsTest {

    /**
     * Gives the column ids in list order, hidden columns included.
     */
    private static int[] ids(AllocationToolColumnListModel model) {
        return model.getItems().stream().mapToInt(AllocationToolColumnInfo::getColId).toArray();
    }

    @Test
    void enabledColumnsShowInTheirOrder() {
        AllocationToolColumnListModel model = new AllocationToolConfig().getColumnConfig();
        assertArrayEquals(ColumnPresets.ALLOCATION_TOOL_COLUMNS, ids(model));

        model.toggle(2); // 6352 off
        // Swaps rows 0 and 1, so 6351 now comes before 6350.
        assertTrue(model.moveDown(0));
        int[] shown = model.getItems().getShownColumnIds();
        // 6352 is hidden, so 6353 is the third shown column, and one column fewer is shown than
        // the preset has.
        assertArrayEquals(new int[] {6351, 6350, 6353}, Arrays.copyOf(shown, 3));
        assertEquals(ColumnPresets.ALLOCATION_TOOL_COLUMNS.length - 1, shown.length);
    }

    @Test
    void requiredColumnsStayOnAndEndsDoNotMove() {
        AllocationToolColumnListModel model = new AllocationToolConfig().getColumnConfig();
        int required = model.getItems().indexOfColId(6357);
        // Column 6357 is required, so toggling it leaves it on.
        model.toggle(required);
        assertTrue(model.getItems().getColumn(required).isEnabled());
        model.toggle(3);
        model.toggle(3);
        assertTrue(model.getItems().getColumn(3).isEnabled(), "an optional column comes back on");

        int[] before = ids(model);
        // A move past either end returns false and leaves the order as it was.
        assertFalse(model.moveUp(0));
        assertFalse(model.moveDown(model.getSize() - 1));
        assertArrayEquals(before, ids(model));
        assertTrue(model.moveUp(1));
        assertEquals(6351, ids(model)[0]);
    }
}
