/*
 * Checks that basis points typed into an EFP order's cell replace the earlier figure, reading them
 * back from the cell and from the order's attributes.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Basis points typed into an EFP order's cell replace those the order held, and the cell shows them. */
class BasisPointsColumnEditTest {

    @Test
    void typedBasisPointsAreShown() {
        BasisPointsColumn column = new BasisPointsColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        OrderRow row = new OrderRow(new Order(new Contract2(4411, "ES", ColumnFilter.EFP, "CME", "USD"), "U100"));
        column.onSetValue(null, row, "100");
        // Any "%" is stripped before parsing, since the cell text may carry it.
        assertEquals(100, Double.parseDouble(column.extractValue(row).toString().replace("%", "")), 1e-9);
        // A second edit replaces the first value rather than adding to it.
        column.onSetValue(null, row, "300");
        assertEquals(300, Double.parseDouble(column.extractValue(row).toString().replace("%", "")), 1e-9);
        assertEquals(300, row.getOrder().getAttributes().getBasisPoints(), 1e-9);
    }
}
