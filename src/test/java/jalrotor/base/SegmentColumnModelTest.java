/*
 * Checks the segment column model over a five-column account table. It shows a subset of columns
 * chosen by the account's segment bit mask, maps header suffixes to column indexes and takes
 * header labels from the server. Segments live in the shared account info, so each test restores
 * the value it found. A listener records every model change event to count refreshes.
 */
package jalrotor.base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.AccountInfo;
import jalrotor.AccountUpdate;
import jclient.ClientContext;

/** Account page segment columns: shown per account segments, header suffixes read, server labels taken. */
class SegmentColumnModelTest {

    /**
     * The account info comes from the global client context, so its segments are shared with other
     * tests.
     */
    private final AccountInfo info = ClientContext.getInstance().getAccountInfo();
    /**
     * The segment value held before each test, put back in restore.
     */
    private final Integer saved = info.getSegments();
    private final List<Object> changes = new ArrayList<>();
    /**
     * Stub table with five columns and empty cells; only the column count matters to the model.
     */
    private final AccountTableModel table = new AccountTableModel() {
        @Override public int getColumnCount() { return 5; }
        @Override public Object getValueAt(int row, int column) { return null; }
    };
    private final SegmentColumnModel columns = new SegmentColumnModel(table);
    { table.addTableModelListener(changes::add); }

    @AfterEach
    void restore() {
        info.setSegments(saved);
    }

    @Test
    void accountWithoutCommoditiesShowsFxInTheFourthColumn() {
        // Until segments are known, all five columns are shown.
        assertEquals(5, columns.getColumnCount(), "all until segments load");
        String fx = columns.getColumnName(4);
        // With segments 1|8 (9) the model keeps four columns. The column first at index 4 moves to
        // index 3, and one change event fires.
        info.setSegments(1 | 8);
        columns.reloadSegments();
        assertEquals(List.of(4, fx, 1), List.of(columns.getColumnCount(), columns.getColumnName(3), changes.size()));
        // With segments 1 only three columns remain.
        info.setSegments(1);
        columns.reloadSegments();
        assertEquals(3, columns.getColumnCount());
    }

    @Test
    void headerSuffixNamesTheSegmentColumn() {
        // The suffix -S maps to 2, -C to 3 and -F to 4. A name with no suffix, or a bare "-C" with
        // no name before it, maps to 1.
        assertEquals(List.of(2, 3, 4, 1, 1), List.of(columns.segmentIndexOf("Cash-S"), columns.segmentIndexOf("Margin-C"),
                columns.segmentIndexOf("Eq-F"), columns.segmentIndexOf("Eq"), columns.segmentIndexOf("-C")));
        assertEquals("Margin", columns.stripSegmentSuffix("Margin-C"));
    }

    @Test
    void newServerLabelReplacesAHeaderAndResetRestoresIt() {
        String total = columns.getColumnName(1);
        columns.updateHeader(1, new AccountUpdate("Total-Title", "USD", "Zq Net"));
        // Sending the same label again fires no second change event.
        columns.updateHeader(1, new AccountUpdate("Total-Title", "USD", "Zq Net"));
        // An empty label leaves the previous label in place.
        columns.updateHeader(1, new AccountUpdate("Total-Title", "USD", ""));
        assertEquals("Zq Net", columns.getColumnName(1));
        assertEquals(1, changes.size());
        // resetHeaders brings back the header the column had before any server label.
        columns.resetHeaders();
        assertEquals(total, columns.getColumnName(1));
    }
}
