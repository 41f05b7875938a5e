/*
 * Measures the contract cell's width with IconRenderer.totalWidth and reads the notes icon from
 * the difference. A note must add exactly the notes icon's width plus ICON_GAP, while null or
 * empty notes add nothing.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractDefinition;
import jclient.ContractUtils;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.Icons;

/** The notes marker of the contract cell: a contract whose details carry notes gets the notes icon, others do not. */
class NameColumnNotesIconTest {

    /**
     * Builds an order row whose contract carries a ContractDefinition with the given notes; each
     * call site passes its own conid.
     */
    private static OrderRow row(int conid, ColumnFilter filter, String notes) {
        Contract2 contract = new Contract2(new ContractUtils(ClientContext.getInstance(), conid, filter), conid, null);
        ContractDefinition definition = new ContractDefinition();
        definition.setNotes(notes);
        contract.setDefinition(definition);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    private static int width(OrderRow row) {
        return IconRenderer.totalWidth((jclient.TableRow) row, new MultiTextRenderer());
    }

    @Test
    void aContractWithNotesGetsTheNotesIconInItsCell() {
        int plain = width(row(265601, ColumnFilter.STOCK, null));
        // Worked case: if the plain row measures w, the noted row must measure w + notes icon
        // width + ICON_GAP.
        assertEquals(plain + Icons.NOTES.icon().getIconWidth() + IconRenderer.ICON_GAP,
                width(row(265602, ColumnFilter.STOCK, "Reports earnings on Friday")));
    }

    @Test
    void emptyNotesGiveNoIcon() {
        // An empty string must be treated like null, with no icon and no gap.
        assertEquals(width(row(265603, ColumnFilter.STOCK, null)), width(row(265604, ColumnFilter.STOCK, "")));
    }
}
