/*
 * Checks the dividends diagnostics tree built from the session's DividendCache. populate fills the
 * root with a schedules group and a packages group, and adds a schedule node for each contract
 * that has schedules. These nodes are sorted ignoring case, each with one child per schedule, and
 * a later populate rebuilds the groups rather than appending to them. DividendsPanel is checked to
 * build the same tree on the event thread.
 */
package feature.diagnostics.dividends;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.dividends.DerivedSchedule;
import feature.dividends.DividendCache;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The dividends diagnostics tree: schedules and packages groups built from the session's dividend cache. */
class DividendsTreeTest {

    /**
     * The cache is the session-wide one, so clear runs after each test to keep entries from
     * leaking into other tests.
     */
    private final DividendCache cache = ClientContext.getInstance().getDividendManager();

    private static Contract2 stock(int conid, String symbol) {
        return new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

    private void load() {
        Contract2 msft = stock(272093, "MSFT"), ibm = stock(8314, "IBM");
        cache.put(msft, List.of(new DerivedSchedule(msft, List.of()), new DerivedSchedule(msft, List.of())));
        cache.put(ibm, List.of(new DerivedSchedule(ibm, List.of())));
        // A contract loaded with an empty list, which must produce no schedule node.
        cache.put(stock(1, "NONE"), List.of());
    }

    @AfterEach
    void clear() {
        cache.clear();
    }

    @Test
    void populateBuildsSortedSchedulesAndPackagesSkippingEmptyLoads() {
        load();
        DividendsRootNode root = new DividendsRootNode();
        root.populate();
        assertEquals(2, root.getChildCount());
        TreeNode schedules = root.getChildAt(0), packages = root.getChildAt(1);
        assertEquals("Dividend Schedules", schedules.toString());
        assertEquals("Dividend Packages", packages.toString());
        assertEquals(2, schedules.getChildCount(), "the contract loaded without schedules gets no node");
        String first = schedules.getChildAt(0).toString(), second = schedules.getChildAt(1).toString();
        assertTrue(first.compareToIgnoreCase(second) < 0, "sorted: " + first + ", " + second);
        // The MSFT node is located by its contract key because sorting decides its position; its
        // text ends with its schedule count of 2.
        TreeNode msft = first.contains(stock(272093, "MSFT").getKey()) ? schedules.getChildAt(0) : schedules.getChildAt(1);
        assertEquals(2, msft.getChildCount(), "one node per schedule");
        assertTrue(msft.toString().endsWith("(2)"), msft.toString());
        assertEquals(2, packages.getChildCount());

        // After clearing the cache, a second populate still yields exactly two groups, now empty.
        cache.clear();
        root.populate();
        assertEquals(2, root.getChildCount(), "populate replaces the groups instead of adding to them");
        assertEquals(0, root.getChildAt(0).getChildCount());
    }

    @Test
    void panelRefreshFillsTheTreeOnTheEventThread() throws Exception {
        load();
        DividendsPanel[] panel = new DividendsPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new DividendsPanel());
        // This empty task runs after anything the constructor posted to the event thread, so the
        // tree is filled before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        DividendsRootNode root = DividendsPanel.rootOf(panel[0]);
        assertSame(root, DividendsPanel.treeModelOf(panel[0]).getRoot());
        assertEquals(2, root.getChildCount());
        assertEquals(2, root.getChildAt(0).getChildCount());
    }
}
