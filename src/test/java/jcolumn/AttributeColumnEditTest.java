/*
 * Drives two attribute columns through onSetValue and reads the order back through extractValue.
 * The clearing account column stores the trimmed text. The percent offset column refuses a
 * non-number: it publishes a BusinessProcessMessage on the shared context's message bus that names
 * the row, the attribute and the bad text, and keeps the earlier value. A listener is subscribed
 * only around the refused edit to collect what is published.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import norrivio.attribs.PercentOffset;
import trader.order.proc.BusinessProcessMessage;

/** Editing an order field through its attribute column: the trimmed text is stored on the order, a refused text is reported on the message bus and leaves the order as it was. */
class AttributeColumnEditTest {

    private static OrderRow row() {
        return new OrderRow(new Order(new Contract2(9671, "AC", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
    }

    @Test
    void theTrimmedTextIsStoredAndShown() {
        ClearingAccountColumn column = new ClearingAccountColumn();
        OrderRow row = row();
        assertNull(column.extractValue(row), "no account yet");
        // The leading and trailing spaces are dropped before the value is stored.
        column.onSetValue(null, row, "  CLR-7 ");
        assertEquals("CLR-7", column.extractValue(row));
        assertNull(column.extractValue(new OrderRow()), "a row without an order");
    }

    @Test
    void aRefusedValueIsReportedAndNotStored() {
        PercentOffsetColumn column = new PercentOffsetColumn();
        // The column is initialized with the shared context, a new layout and index 0 before it is
        // edited.
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        OrderRow row = row();
        // A valid value goes in first, so the refused edit has something to keep.
        column.onSetValue(null, row, "2.5");
        Object before = column.extractValue(row);
        assertEquals(2.5, Double.parseDouble(before.toString()));
        List<Object> published = new ArrayList<>();
        // Held in a variable because each evaluation of a method reference makes a new object, and
        // unsubscribe needs the same instance that was subscribed.
        Consumer<Object> listener = published::add;
        ClientContext.getInstance().getServices().getMessageBus().subscribe(listener);
        try {
            column.onSetValue(null, row, "lots");
        } finally {
            ClientContext.getInstance().getServices().getMessageBus().unsubscribe(listener);
        }
        assertEquals(before, column.extractValue(row));
        // The first BusinessProcessMessage published; orElseThrow fails the test if there is none.
        BusinessProcessMessage message = (BusinessProcessMessage) published.stream()
                .filter(m -> m instanceof BusinessProcessMessage).findFirst().orElseThrow();
        assertSame(row, message.getRow());
        assertSame(PercentOffset.ATTRIBUTE, message.getAttribute());
        // The message text includes the refused input.
        assertTrue(message.getText().contains("lots"));
    }
}
