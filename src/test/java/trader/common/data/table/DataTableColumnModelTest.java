/*
 * Tests how the data table column model turns a column source into table columns, finds them by
 * column id, and keeps their widths in step with the layout columns in both directions. The
 * constructor registers a listener that records each add and remove event, with its target index,
 * in the events list. The tests can then check how many events a change of source fires.
 */
package trader.common.data.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableColumnModelEvent;

import org.junit.jupiter.api.Test;

import jcolumn.Column;

/** A data table's column model: columns built from a column source, found by id, and widths kept with the layout. */
class DataTableColumnModelTest {

    /**
     * JUnit builds a new instance for each test, so every test starts with an empty model and an
     * empty event log.
     */
    private final DataTableColumnModel model = new DataTableColumnModel();
    private final List<String> events = new ArrayList<>();

    DataTableColumnModelTest() {
        // The listener is built with the model itself and records only add and remove events, each
        // as its kind and its getToIndex value.
        model.addColumnModelListener(new DataTableColumnModelListener(model) {
            @Override public void columnAdded(TableColumnModelEvent e) { events.add("added " + e.getToIndex()); }
            @Override public void columnRemoved(TableColumnModelEvent e) { events.add("removed " + e.getToIndex()); }
        });
    }

    private static Column column(int id, int width) {
        // An empty anonymous subclass gives a concrete column with the given id and a null second
        // argument.
        Column c = new Column(id, null) { };
        c.setWidth(width);
        return c;
    }

    private static ColumnSource source(Column... columns) {
        ColumnSource s = new ColumnSource();
        for (Column c : columns) s.add(new TableColumnEntry(c));
        return s;
    }

    @Test
    void sourceBecomesColumnsInOrderWithModelIndexes() {
        model.setColumnSource(source(column(40, 80), column(7, 60), column(12, 50)));
        assertEquals(3, model.getColumnCount());
        // Model indexes follow the order of the source, so the third column gets 2 whatever its id
        // (here 12).
        assertEquals(2, model.getColumn(2).getModelIndex());
        assertEquals(60, model.getColumn(1).getPreferredWidth());
        // findColumnIndex looks up by column id, not by model index: id 7 sits at index 1, and an
        // id that is not present gives -1.
        assertEquals(1, model.findColumnIndex(7));
        assertEquals(-1, model.findColumnIndex(99));
        assertEquals(List.of("added 3"), events, "one event for the whole source");
    }

    @Test
    void replacingTheSourceDropsTheOldColumnsAndKeepsListeners() {
        model.setColumnSource(source(column(1, 10), column(2, 20)));
        model.setColumnSource(source(column(3, 30)));
        assertEquals(1, model.getColumnCount());
        assertEquals(0, model.findColumnIndex(3));
        assertEquals(0, model.getColumn(0).getModelIndex());
        model.setColumnSource(null);
        assertEquals(0, model.getColumnCount());
        // Replacing a source logs only the add event for the new columns, and clearing with null
        // logs one remove event. In each case the index equals the number of columns added or
        // dropped: 2, then 1, then 1.
        assertEquals(List.of("added 2", "added 1", "removed 1"), events);
        // Only the listener registered in the constructor is left after all the rebuilds.
        assertEquals(1, model.getColumnModelListeners().length);
    }

    @Test
    void resizedWidthIsWrittenBackToTheLayoutColumn() {
        Column layout = column(5, 70);
        model.setColumnSource(source(layout));
        // Here the table column is resized, not the layout column, and the change must still reach
        // the layout column.
        model.getColumn(0).setWidth(95);
        assertEquals(95, layout.getWidth(), "a width change fires a margin change");
    }

    @Test
    void refreshAndResetTakeWidthsFromTheLayoutColumn() {
        Column layout = column(5, 70);
        model.setColumnSource(source(layout));
        layout.setWidth(120);
        // Both refreshColumns and resetColumns read the width back from the layout column: 70
        // becomes 120, then 90.
        model.refreshColumns();
        assertEquals(120, model.getColumn(0).getWidth());
        layout.setWidth(90);
        model.resetColumns();
        assertEquals(90, model.getColumn(0).getWidth());
    }
}
