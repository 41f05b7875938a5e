/*
 * Checks that a cross type set in an order's attributes reaches the label prepared for the cross
 * type cell as the type's display string. It also checks that preparing the cell leaves the stored
 * cross type unchanged.
 */
package feature.blotter.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jfix.FixCrossType;

/** The cross type a cross ticket sets on an order shows in the blotter's cross type cell. */
class BlotterCrossTypeColumnValueTest {

    @Test
    void theCellShowsTheCrossTypeSetOnTheOrder() {
        BlotterCrossTypeColumn column = new BlotterCrossTypeColumn();
        Order order = new Order(new Contract2(7, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.getAttributes().setCrossType(FixCrossType.FACILITATION);
        OrderRow row = new OrderRow(order);
        JLabel label = new JLabel("stale");
        // The label starts as "stale", so matching text afterwards proves prepareCell wrote it.
        row.prepareCell(null, column, label, false, false, null);
        assertEquals(FixCrossType.FACILITATION.toDisplayString(), label.getText());
        assertEquals(FixCrossType.FACILITATION, order.getAttributes().getCrossType());
    }
}
