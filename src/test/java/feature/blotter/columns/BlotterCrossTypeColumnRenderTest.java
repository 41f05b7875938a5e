/*
 * Checks that asking an order row to prepare a cross type cell works on a freshly built column and
 * writes the column's value into the label. The table and the last argument are passed as null, as
 * the test needs only the label.
 */
package feature.blotter.columns;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jfix.FixCrossType;

/** The blotter's cross type column renders a cell the way the order table has a row prepare it. */
class BlotterCrossTypeColumnRenderTest {

    @Test
    void aCellRendersItsValueBeforeAnyEditorWasBuilt() {
        BlotterCrossTypeColumn column = new BlotterCrossTypeColumn();
        Order order = new Order(new Contract2(7, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.getAttributes().setCrossType(FixCrossType.FACILITATION);
        OrderRow row = new OrderRow(order);
        // The label starts with "stale" text so the assertion shows that prepareCell overwrote it.
        JLabel label = new JLabel("stale");
        assertDoesNotThrow(() -> row.prepareCell(null, column, label, false, false, null));
        Object value = column.getValue(row);
        // A null column value is expected to clear the label to an empty string.
        assertEquals(value == null ? "" : value.toString(), label.getText());
    }
}
