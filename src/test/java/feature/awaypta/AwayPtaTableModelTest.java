/*
 * Exercises AwayPtaTableModel over LeafAwayPtaRow rows that wrap DataRows carrying an exec id, a
 * side and a time. The tests cover cell values by column, blank or null results outside the table,
 * replacing every row through setRows with one change event, and row equality and ordering.
 */
package feature.awaypta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import java.util.ArrayList;
import java.util.List;
import jfix.FixCharUtil;
import jutils.CalendarDate;
import org.junit.jupiter.api.Test;
import talrenex.DataRow;

/** The away PTA window's execution table: one row per execution, its cells, and rows told apart by exec id and ordered by time. */
class AwayPtaTableModelTest {
    /**
     * The time is set in millis on a CalendarDate, so rows differ only in the three given fields.
     */
    private static LeafAwayPtaRow row(String execId, char side, long millis) {
        DataRow d = new DataRow();
        d.setExecId(execId);
        d.setSide(side);
        CalendarDate t = CalendarDate.now();
        t.setTimeInMillis(millis);
        d.setTime(t);
        return new LeafAwayPtaRow(d);
    }

    /**
     * List.of gives an immutable list. The model receives a mutable ArrayList copy instead.
     */
    private static AwayPtaTableModel model(AbstractAwayPtaRow... rows) { return new AwayPtaTableModel(new ArrayList<>(List.of(rows))); }

    @Test
    void cellsShowTheExecution() {
        AwayPtaTableModel m = model(row("E1", '1', 1000), row("E2", '2', 2000), row("E3", 'x', 3000));
        assertEquals(3, m.getRowCount());
        // Column 0 holds the expand state, and a leaf row has NA.
        assertEquals(AbstractAwayPtaRow$ExpandState.NA, m.getValueAt(0, 0));
        // Side '1' shows as buy and '2' as sell. The unknown 'x' also shows as buy.
        assertEquals(List.of(FixCharUtil.BUY_LABEL, FixCharUtil.SELL_LABEL, FixCharUtil.BUY_LABEL),
                List.of(m.getValueAt(0, 1), m.getValueAt(1, 1), m.getValueAt(2, 1)), "an unknown side shows as buy");
        // Column 5 holds the exec id.
        assertEquals("E2", m.getValueAt(1, 5));
        assertNull(m.getValueAt(0, 8));
        // Row 5 and column 42 lie out of range and give an empty string. getRow past the end gives
        // null.
        assertEquals("", m.getValueAt(5, 1), "cells outside the table are blank");
        assertEquals("", m.getValueAt(0, 42));
        assertNull(m.getRow(3));
    }

    @Test
    void newRowsReplaceTheOldAndRepaint() {
        AwayPtaTableModel m = model(row("E1", '1', 1000));
        List<Integer> changes = new ArrayList<>();
        m.addTableModelListener(e -> changes.add(e.getFirstRow()));
        m.setRows(List.of(row("E7", '2', 1000), row("E8", '2', 1000)));
        assertEquals(2, m.getRowCount());
        assertEquals("E7", m.getValueAt(0, 5));
        // Replacing the rows fires exactly one table event.
        assertEquals(1, changes.size());
    }

    @Test
    void rowsAreTheSameByExecIdAndSortByTime() {
        LeafAwayPtaRow early = row("E1", '1', 1000), late = row("E2", '1', 5000);
        // The same exec id makes two rows equal even when side and time differ.
        assertEquals(early, row("E1", '2', 9000));
        assertTrue(early.compareTo(late) < 0 && late.compareTo(early) > 0);
        // isFuture is expected for the F-9 exec id and not for E1.
        assertTrue(row("F-9", '1', 0).isFuture() && !early.isFuture());
    }
}
