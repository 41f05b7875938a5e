/*
 * Tests the order details table OrderTable2 and its static getVisibleColumns. column() builds an
 * OrderColumn that returns one fixed value, header and AdditionalParameterType for every row.
 * catalog() adds such a column to the shared OrderColumns.INSTANCE, and every column added this
 * way is removed after each test so no id carries into the next. The table is expected to list
 * columns with a value as "header=value" rows sorted by header, and to redraw when the order
 * changes. getVisibleColumns is expected to pick, from the chosen ids, the columns whose type and
 * value allow them and which the row's layout does not already show.
 */
package qmor.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.OrderColumn;
import jcolumn.OrderColumns;
import jfix.ColumnFilter;

/** The order details table: the rows it lists for an order, and the extra columns it adds beside those of the layout. */
class OrderDetailsTableTest {

    /**
     * Columns this test added to the global catalog, removed after each test.
     */
    private final List<Column> registered = new ArrayList<>();

    @AfterEach
    void unregister() {
        OrderColumns.INSTANCE.removeAll(registered);
    }

    /** A column with the header, taking part as the type, with the value for every row. */
    private static OrderColumn column(int id, String header, AdditionalParameterType type, Object value) {
        // The category has no column specs.
        return new OrderColumn(id, (ColumnCategory) () -> new jcolumn.ColumnSpec[0]) {
            @Override
            public AdditionalParameterType getAdditionalParameterType(OrderRow row) {
                return type;
            }

            @Override
            public Object getSortValue(OrderRow row) {
                return value;
            }

            @Override
            public Object getValue(OrderRow row) {
                return value;
            }

            @Override
            public String getHeaderText() {
                return header;
            }
        };
    }

    /** Puts a column of the id into the catalog the details start from. */
    private Column catalog(int id, AdditionalParameterType type, Object value) {
        Column column = column(id, "c" + id, type, value);
        registered.add(column);
        OrderColumns.INSTANCE.add(column);
        return column;
    }

    /**
     * The row's layout lists exactly the given columns, so the test decides which columns count as
     * already shown.
     */
    private static OrderRow row(Column... shownByLayout) {
        OrderRow row = new OrderRow(new Order(new Contract2(5, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
        Layout layout = new Layout();
        for (Column c : shownByLayout) {
            layout.getColumns().add(c);
        }
        row.setRowLayout(layout);
        return row;
    }

    /** The ids of the test's own columns among the columns (the catalogue's, such as the quantity, may join too). */
    private static Set<Integer> ids(Set<Column> columns) {
        Set<Integer> ids = new TreeSet<>();
        columns.forEach(c -> ids.add(c.getColumnId()));
        // Every id this test registers is 987000 or higher, so dropping lower ids leaves only the
        // test's own columns.
        ids.removeIf(id -> id < 987000);
        return ids;
    }

    @Test
    void theTableListsColumnsWithAValueByHeaderAndRedrawsWhenTheOrderChanges() throws Exception {
        OrderRow row = row();
        BlockingQueue<TableModelEvent> redrawn = new LinkedBlockingQueue<>();
        List<String> rows = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            OrderTable2 table = new OrderTable2(row, null, new LinkedHashSet<>(List.of(column(1, "Tif", null, "DAY"),
                    column(2, "Account", null, "U1"), column(3, "Empty", null, null))));
            // The listener is added after the table is built, so the event polled below must come
            // from a change the table fires later.
            table.getModel().addTableModelListener(redrawn::add);
            for (int r = 0; r < table.getRowCount(); r++) {
                rows.add(table.getValueAt(r, 0) + "=" + table.getValueAt(r, 1));
            }
        });
        // The rows are sorted by header, so Account comes before Tif, and the column with a null
        // value gets no row.
        assertEquals(List.of("Account=U1", "Tif=DAY"), rows);
        assertNotNull(redrawn.poll(5, TimeUnit.SECONDS), "the new table is drawn once");

        // A change to the order is expected to fire another table event.
        row.getOrder().fireChanged();
        assertNotNull(redrawn.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void chosenColumnsWithAValueAreAddedUnlessTheLayoutShowsThem() {
        catalog(987101, AdditionalParameterType.APPLIED_NA, "GTC");
        Column shown = catalog(987102, AdditionalParameterType.APPLIED_NA, "100");
        catalog(987103, AdditionalParameterType.APPLIED_NA, "DAY");
        catalog(987104, AdditionalParameterType.APPLIED_NA, "n/a");
        catalog(987105, AdditionalParameterType.EXCLUDE, "LMT");

        // 987101 is chosen, has a value and is not in the layout, so it is kept. 987102 is left
        // out because the layout shows it, and 987103 because it is not chosen. 987104 is left out
        // for its value "n/a", and 987105 for its type EXCLUDE.
        Set<Column> visible = OrderTable2.getVisibleColumns(row(shown), Set.of(987101, 987102, 987104, 987105));
        assertEquals(Set.of(987101), ids(visible));
    }

    @Test
    void columnsAddedOnConditionMeetTheirCondition() {
        catalog(987201, AdditionalParameterType.INCLUDE_IF_NOT_NULL, "5");
        catalog(987202, AdditionalParameterType.INCLUDE_IF_NOT_NULL, null);
        catalog(987203, AdditionalParameterType.INCLUDE_IF_EDITABLE, "5");
        catalog(987204, AdditionalParameterType.INCLUDE_IF_NOT_NULL_OR_EDITABLE, "");
        catalog(987205, AdditionalParameterType.INCLUDE_IF_NOT_NULL_OR_EDITABLE, "Yes");

        // 987201 has a value and is kept, while 987202's null drops it. 987203 needs the row to be
        // editable and is dropped. 987204's empty string fails both conditions, and 987205's "Yes"
        // keeps it.
        Set<Column> visible = OrderTable2.getVisibleColumns(row(), Set.of(987201, 987202, 987203, 987204, 987205));
        // a row in no table edits nothing
        assertEquals(Set.of(987201, 987205), ids(visible));
    }
}
