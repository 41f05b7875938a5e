/*
 * Checks that the column a layout creates for id 31 is the bond attributes column. Its extracted
 * value should be the attribute text for a bond row and null for a stock row or a row with no
 * contract. row() builds the contract from details of the given type and stores the attribute text
 * in its market data.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The bond attributes column shows a bond's attributes and leaves every other row blank. */
class BondAttributesColumnTest {

    private static OrderRow row(ColumnFilter type, String attributes) {
        ContractUtils details = new ContractUtils(ClientContext.getInstance(), 7101, type);
        OrderRow row = new OrderRow();
        Contract2 contract = new Contract2(details, 1, null);
        // The stock row gets attribute text too, so the null expected there comes from the
        // contract type, not from missing text.
        contract.getMarketData().setBondAttributes(attributes);
        row.setContract(contract);
        return row;
    }

    /** The column as a layout creates it from its id. */
    private static Column column() {
        Layout layout = new Layout("bonds");
        layout.addColumn(31);
        // The only added column sits at index 0.
        Column c = layout.getColumn(0);
        assertTrue(c instanceof BondAttributesColumn);
        return c;
    }

    @Test
    void aBondRowShowsItsAttributes() {
        Column c = column();
        assertEquals(31, c.getId());
        assertEquals("Callable, Senior", c.extractValue(row(ColumnFilter.BOND, "Callable, Senior")));
    }

    @Test
    void aRowThatIsNoBondOrHasNoContractIsBlank() {
        Column c = column();
        assertNull(c.extractValue(row(ColumnFilter.STOCK, "Callable")));
        assertNull(c.extractValue(new OrderRow()));
    }
}
