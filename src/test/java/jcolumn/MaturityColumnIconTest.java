/*
 * Tests that the contract cell's icon renderer adds the maturity icon for bonds whose
 * ContractDefinition has a maturity type or date. width builds a row around a bond contract with
 * the given definition. It returns IconRenderer.totalWidth, measured with a MultiTextRenderer.
 * Each case uses its own conid. The expected width is the plain width plus the maturity icon's
 * width and ICON_GAP.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractDefinition;
import jclient.ContractUtils;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.Icons;

/** The maturity marker of the contract cell: a contract whose details name a maturity kind or date gets the maturity icon. */
class MaturityColumnIconTest {

    private static int width(ContractDefinition definition, int conid) {
        Contract2 contract = new Contract2(new ContractUtils(ClientContext.getInstance(), conid, ColumnFilter.BOND), conid, null);
        contract.setDefinition(definition);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return IconRenderer.totalWidth((jclient.TableRow) row, new MultiTextRenderer());
    }

    @Test
    void aMaturityKindOrDateAddsTheMaturityIcon() {
        int plain = width(new ContractDefinition(), 265701);
        // One added icon costs its own pixel width plus the gap placed between icons.
        int icon = Icons.MATURITY.icon().getIconWidth() + IconRenderer.ICON_GAP;
        ContractDefinition callable = new ContractDefinition();
        callable.setMaturityType(ContractDefinition.MaturityType.CALLABLE);
        assertEquals(plain + icon, width(callable, 265702));
        ContractDefinition dated = new ContractDefinition();
        dated.setMaturityDate(LocalDate.of(2031, 5, 15));
        // A date with no maturity type is enough on its own to add the icon.
        assertEquals(plain + icon, width(dated, 265703));
    }
}
