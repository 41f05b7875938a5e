/*
 * Tests how a HeaderRow gathers the ChangeableRow objects that follow it in a BaseRowTable's row
 * model into its group, and how rows join and leave that group. Every row goes through add, which
 * appends to the row model, so the order of the add calls is the row order that HeaderRow.onAdded
 * scans from the header onward. The group's size is read from toString, whose text ends in the
 * sub-row count.
 */
package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jcolumn.Column;
import jtable.row.BaseRowTable;

class HeaderRowGroupTest {

    /**
     * The table answers null for every column lookup; the tests use only its row model.
     */
    private final BaseRowTable table = new BaseRowTable() {
        @Override
        public Column getColumnFor(int column, int row, OrderRow rowValue) {
            return null;
        }
    };

    /**
     * Returns its argument typed as the caller passed it, so a test can append a row and keep a
     * typed reference in one expression. Rows land at the end of the model, so call order fixes
     * their position.
     */
    @SuppressWarnings("unchecked")
    private <T extends OrderRow> T add(T row) {
        table.getRowModel().add(row);
        return row;
    }

    /**
     * A row with a contract set. In the first test, the row without a contract (noData) is left
     * out of the group while these rows join it.
     */
    private ChangeableRow subRow() {
        ChangeableRow row = new ChangeableRow(table);
        row.setContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        return add(row);
    }

    @Test
    void aHeaderGathersTheEnabledChangeableRowsUpToTheNextHeader() {
        HeaderRow first = add(new HeaderRow(table, 1, "Tech", Color.BLUE));
        ChangeableRow a = subRow();
        ChangeableRow noData = add(new ChangeableRow(table));
        ChangeableRow disabled = subRow();
        disabled.setEnabled(false);
        ChangeableRow b = subRow();
        add(new HeaderRow(table, 2, "Energy", Color.RED));
        ChangeableRow underNext = subRow();

        // Runs after every row is in place. The scan takes a and b, skips noData (no contract) and
        // disabled (setEnabled(false)), and stops at the Energy header, so underNext stays
        // ungrouped. That gives the count of 2 checked below.
        first.onAdded();

        assertSame(first, a.getHeaderRow());
        assertSame(first, b.getHeaderRow());
        assertNull(noData.getHeaderRow());
        assertNull(disabled.getHeaderRow());
        assertNull(underNext.getHeaderRow());
        assertEquals("Header row Tech with 2 sub-rows", first.toString());
    }

    @Test
    void aHeaderNotInItsTableGathersNothing() {
        // Row a sits in the table's model but the header is never added to it, so onAdded finds
        // nothing to gather and the count is 0.
        ChangeableRow a = subRow();
        HeaderRow loose = new HeaderRow(table, 1, "Loose", Color.BLUE);
        loose.onAdded();
        assertNull(a.getHeaderRow());
        assertEquals("Header row Loose with 0 sub-rows", loose.toString());
    }

    @Test
    void rowsAddedAndRemovedJoinAndLeaveTheGroup() {
        HeaderRow header = add(new HeaderRow(table, 1, "Tech", Color.BLUE));
        ChangeableRow attached = subRow();
        ChangeableRow kept = subRow();

        // Both calls add the row to the group (count 2), but only the true flag also sets the
        // row's header; kept stays null.
        header.addListener(attached, true);
        header.addListener(kept, false);
        assertSame(header, attached.getHeaderRow());
        assertNull(kept.getHeaderRow());
        assertEquals("Header row Tech with 2 sub-rows", header.toString());

        // Removing a row clears its header and lowers the count from 2 to 1.
        header.removeListener(attached);
        assertNull(attached.getHeaderRow());
        assertEquals("Header row Tech with 1 sub-rows", header.toString());
    }

    @Test
    void removingTheHeaderTakesItsRowsOutOfTheGroup() {
        HeaderRow header = add(new HeaderRow(table, 1, "Tech", Color.BLUE));
        ChangeableRow a = subRow();
        header.onAdded();
        assertSame(header, a.getHeaderRow());

        // Index 0 is taken within the header's group, and a is its only row. Removing it clears
        // a's header and leaves 0 sub-rows.
        header.removeRowAt(0);
        assertNull(a.getHeaderRow());
        assertEquals("Header row Tech with 0 sub-rows", header.toString());
    }
}
