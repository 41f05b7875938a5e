package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.blotter.confirm.BlotterQuestion;
import feature.blotter.confirm.ConfirmRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import norrivio.attribs.AllOrNone;
import trader.common.tag.Tags;

/** The all-or-none column: a cancel confirmation shows the cancelled order's flag; the header follows the previous-value column. */
class AllOrNoneColumnTest {

    private static Order order(boolean allOrNone) {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        AllOrNone attribute = new AllOrNone();
        attribute.setValue(allOrNone);
        order.getAttributes().add(attribute);
        return order;
    }

    private static AllOrNoneColumn column(Layout layout) {
        AllOrNoneColumn column = new AllOrNoneColumn();
        column.initialize(ClientContext.getInstance(), layout, 0);
        return column;
    }

    @Test
    void aCancelConfirmationShowsTheFlagOfTheCancelledOrder() {
        AllOrNoneColumn column = column(new Layout());
        Order off = order(false);
        assertFalse(column.isSet(new ConfirmRow(new BlotterQuestion("q1", BlotterQuestion.TYPE.CANCEL, off, "Cancel?", false), null)));
        assertTrue(column.isSet(new ConfirmRow(new BlotterQuestion("q2", BlotterQuestion.TYPE.CANCEL, order(true), "Cancel?", false), null)));
        // other rows keep the column's rule: the order holds the attribute
        assertTrue(column.isSet(new ConfirmRow(new BlotterQuestion("q3", BlotterQuestion.TYPE.NEW, off, "Send?", false), null)));
        assertTrue(column.isSet(new OrderRow(off)));
        assertFalse(column.isSet(new OrderRow(new Order(new Contract2(8315, "MSFT", ColumnFilter.STOCK, "SMART", "USD"), "U100"))));
    }

    @Test
    void theHeaderSwitchesWhileThePreviousValueColumnIsShown() {
        Layout layout = new Layout();
        AllOrNoneColumn column = column(layout);
        String plain = column.getHeaderText();
        assertNotEquals(Tags.ALL_OR_NONE_PREV_HEADER.getText(), plain);
        layout.getColumns().add(new Column(3493, ColumnType.ORDER_ATTRIBUTE) { });
        assertEquals(Tags.ALL_OR_NONE_PREV_HEADER.getText(), column.getHeaderText());
        assertEquals(plain, column(null).getHeaderText());
    }
}
