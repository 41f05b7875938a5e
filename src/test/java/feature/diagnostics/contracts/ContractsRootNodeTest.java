package feature.diagnostics.contracts;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jfix.ColumnFilter;

/** The contracts diagnostics tree: one node per known contract entry, sorted by symbol, with its legs below. */
class ContractsRootNodeTest {

    private static Contract2 leg(ContractUtils entry, String symbol) {
        Contract2 c = new Contract2(entry, 0, null);
        c.setSymbol(symbol);
        return c;
    }

    /** Registers an entry listing the legs, the first one named by the symbol. */
    private static ContractUtils entry(int conid, String symbol, String... more) {
        ContractUtils entry = new ContractUtils(ClientContext.getInstance(), conid, ColumnFilter.STOCK);
        List<Contract2> legs = new ArrayList<>();
        legs.add(leg(entry, symbol));
        for (String s : more) legs.add(leg(entry, s));
        entry.update(symbol, "", "", "", legs);
        ClientContext.getInstance().getContractRegistry().register(legs.get(0));
        return entry;
    }

    @Test
    void entriesAreListedBySymbolWithTheirLegs() {
        entry(771301, "ZZTEST");
        entry(771302, "AATEST", "AATEST2");
        entry(771303, "MMTEST");
        ContractsRootNode root = new ContractsRootNode(null);
        root.populate();
        List<String> mine = new ArrayList<>();
        ContractNode abcNode = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            String text = root.getChildAt(i).toString();
            if (text.matches("(AA|MM|ZZ)TEST .*")) mine.add(text.substring(0, 6));
            if (text.startsWith("AATEST ")) abcNode = (ContractNode) root.getChildAt(i);
        }
        assertEquals(List.of("AATEST", "MMTEST", "ZZTEST"), mine);
        assertNotNull(abcNode);
        assertTrue(abcNode.toString().contains(" pos: "), abcNode.toString());
        assertEquals(2, abcNode.getChildCount()); // every leg of the entry
        assertTrue(abcNode.getChildAt(1).toString().startsWith("771302 "), abcNode.getChildAt(1).toString());
        // a second populate rebuilds rather than adds
        int count = root.getChildCount();
        root.populate();
        assertEquals(count, root.getChildCount());
    }

    @Test
    void panelFillsItsTreeOnTheEventThread() throws Exception {
        entry(771321, "PPTEST");
        ContractsPanel panel = new ContractsPanel();
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        ContractsRootNode root = ContractsPanel.getRoot(panel);
        assertSame(root, ContractsPanel.getModel(panel).getRoot());
        boolean found = false;
        for (int i = 0; i < root.getChildCount(); i++) found |= root.getChildAt(i).toString().startsWith("PPTEST ");
        assertTrue(found);
    }
}
