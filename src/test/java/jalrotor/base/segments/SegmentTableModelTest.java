package jalrotor.base.segments;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.AccountUpdate;

/** Segment columns of the account table: mapping of update keys onto columns and the order the columns are shown in. */
class SegmentTableModelTest {

    private static List<String> titles(SegmentTableModel model) {
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            titles.add(model.getTitle(row));
        }
        return titles;
    }

    private static AccountUpdate update(String key, String value) {
        return new AccountUpdate(key, null, value);
    }

    @Test
    void keysMapOntoSegmentColumns() {
        SegmentTableModel model = new SegmentTableModel(null);
        assertEquals("SegmentTitle", model.getBaseKey("SegmentTitle-s4"));
        assertEquals("a-b", model.getBaseKey("a-bb-c")); // cut by the length of the first suffix
        assertEquals("NetLiquidation", model.getBaseKey("NetLiquidation"));

        assertEquals(1, model.getColumnIndex("NetLiquidation")); // no segment: Total
        assertEquals(2, model.getColumnIndex("NetLiquidation-s0")); // unknown: next free position
        assertTrue(model.isNewColumn(update("SegmentTitle-s0", "Securities")));
        assertFalse(model.isNewColumn(update("NetLiquidation", "1")));

        model.setTitle(7, update("SegmentTitle-s0", "Securities"));
        assertFalse(model.isNewColumn(update("Cash-s0", "1")));
        assertEquals(7, model.getColumnIndex("Cash-s0"));
        assertEquals(3, model.getColumnCount());
        assertEquals("Securities", model.getTitle(2));

        model.setTitle(7, update("SegmentTitle-s0", "Stocks")); // an existing column is renamed
        assertEquals(3, model.getColumnCount());
        assertEquals("Stocks", model.getTitle(2));
    }

    @Test
    void columnsAreOrderedByPriorityThenTitleThenServerSortIndex() {
        // the built-in priorities apply only until the first sort index arrives (for the whole process)
        SegmentTableModel model = new SegmentTableModel(null);
        model.setTitle(2, update("SegmentTitle-x", "Alpha"));
        model.setTitle(3, update("SegmentTitle-C", "Commodities"));
        model.setTitle(4, update("SegmentTitle-S", "Securities"));
        model.setTitle(5, update("SegmentTitle-y", "Beta"));
        assertEquals(List.of("Parameter", "Total", "Securities", "Commodities", "Alpha", "Beta"), titles(model));

        // sort indexes from the server: "0" comes right after Parameter and Total; unsorted ones last
        model.setSortIndex(2, update("ColumnIndex-y", "0"));
        model.setSortIndex(5, update("ColumnIndex-x", "1"));
        assertEquals(List.of("Parameter", "Total", "Beta", "Alpha", "Commodities", "Securities"), titles(model));
        model.setSortIndex(2, update("ColumnIndex-C", "0"));
        model.setSortIndex(2, update("ColumnIndex-y", "3"));
        assertEquals(List.of("Parameter", "Total", "Commodities", "Alpha", "Beta", "Securities"), titles(model));
        model.setTitle(6, update("SegmentTitle-Z", "Aaa")); // no priority any more
        assertEquals(List.of("Parameter", "Total", "Commodities", "Alpha", "Beta", "Aaa", "Securities"), titles(model));
    }
}
