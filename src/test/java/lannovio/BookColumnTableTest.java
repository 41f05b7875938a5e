package lannovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jcolumn.FixedDummyColumn;
import jcolumn.Layout;
import jtable.layout.ColumnResizeStrategy;

/** The book's column table: which layout columns become rows, filtered and in what order. */
class BookColumnTableTest {

    private static Layout layout(boolean mirrored) {
        Layout layout = new Layout("book");
        for (int id : new int[] {1, 2, 3}) {
            layout.getFirstColumns().add(new FixedDummyColumn(id));
        }
        for (int id : new int[] {4, 5}) {
            layout.getSecondColumns().add(new FixedDummyColumn(id));
        }
        layout.setMirrored(mirrored);
        return layout;
    }

    private static List<Integer> ids(BookColumnTable table) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < table.getColumnCount(); i++) {
            ids.add(table.getColumnAt(i).getColumnId());
        }
        return ids;
    }

    private static ColumnFilters hiding(int id) {
        ColumnFilters filters = new ColumnFilters();
        filters.add(column -> column.getColumnId() == id);
        return filters;
    }

    @Test
    void filteredFirstColumnsAreLeftOutAndSecondColumnsFollow() {
        BookColumnTable table = new BookColumnTable(layout(false), ColumnResizeStrategy.BOTH, false);
        assertEquals(List.of(1, 2, 3, 4, 5), ids(table));
        table.setRowFilter(hiding(2));
        assertEquals(List.of(1, 3, 4, 5), ids(table));
        table.setRowFilter(hiding(5));
        assertEquals(List.of(1, 2, 3, 4, 5), ids(table));
    }

    @Test
    void theStrategyPicksTheListsAndMirroredLayoutsShowingHiddenRunBackwards() {
        assertEquals(List.of(1, 2, 3), ids(new BookColumnTable(layout(false), ColumnResizeStrategy.FIRST, true)));
        assertEquals(List.of(4, 5), ids(new BookColumnTable(layout(true), ColumnResizeStrategy.SECOND, false)));
        assertEquals(List.of(3, 2, 1, 5, 4), ids(new BookColumnTable(layout(true), ColumnResizeStrategy.BOTH, true)));

        BookColumnTable table = new BookColumnTable(layout(true), ColumnResizeStrategy.BOTH, false);
        assertEquals(List.of(1, 2, 3, 4, 5), ids(table));
        table.setShowHidden(true);
        table.rebuild();
        assertEquals(List.of(3, 2, 1, 5, 4), ids(table));
    }
}
