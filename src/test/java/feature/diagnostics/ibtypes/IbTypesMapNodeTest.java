package feature.diagnostics.ibtypes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.OrderTypesCache;
import syvivio.IbTypes;

/** The order types map node of the diagnostics tree: one "contract => types" line per listed contract and exchange. */
class IbTypesMapNodeTest {

    @Test
    void reloadShowsEachListedContractOnceWithItsTypes() {
        OrderTypesCache cache = ClientContext.getInstance().legTypes();
        cache.clear();
        IbTypes limit = new IbTypes("LMT");
        cache.put(5001, "island", limit);
        cache.put(5002, "ARCA", new IbTypes("MKT"));
        IbTypesMapNode node = new IbTypesMapNode(null);
        assertEquals("IBTypesMap: 0", node.toString()); // empty until reloaded
        node.reload();
        assertEquals("IBTypesMap: 2", node.toString());
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            assertSame(node, node.getChildAt(i).getParent());
            lines.add(node.getChildAt(i).toString());
        }
        assertTrue(lines.contains("conid=5001 exch=ISLAND => " + limit), lines.toString());

        cache.put(5002, "ARCA", null); // dropped from the cache
        node.reload();
        assertEquals("IBTypesMap: 1", node.toString());
        assertEquals("conid=5001 exch=ISLAND => " + limit, node.getChildAt(0).toString());
        cache.clear();
    }
}
