package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import trader.tab.Tab;

/** A new market scanner opens as a tab of the session, with its own key for the scans it sends. */
class ScannerWindowsTest {

    private static final List<Tab> seen = new ArrayList<>();

    /** Opens a scanner the way the menu does and gives the tab it added. */
    private static ScannerTab2 open() throws Exception {
        SwingUtilities.invokeAndWait(() -> new ScannerWindows().open(null));
        Tab tab = ClientContext.getInstance().getTabManager().findTab(t -> t instanceof ScannerTab2 && !seen.contains(t));
        seen.add(tab);
        return (ScannerTab2) tab;
    }

    @Test
    void openAddsAScannerTabToTheSession() throws Exception {
        ScannerTab2 tab = open();
        assertTrue(tab != null, "no scanner tab was opened");
        assertTrue(tab.getScannerContent().isActive());
        assertTrue(tab.getScannerKey().startsWith("SCANNER:"), tab.getScannerKey());
    }

    @Test
    void eachTabNumbersItsOwnRequests() throws Exception {
        ScannerTab2 first = open();
        ScannerTab2 second = open();
        assertNotEquals(first.getScannerKey(), second.getScannerKey());
        assertEquals(first.getScannerKey() + ":1", first.nextRequestId());
        assertEquals(first.getScannerKey() + ":2", first.nextRequestId());
        assertEquals(first.getScannerKey() + ":2", first.getRequestId());
        assertEquals(second.getScannerKey() + ":1", second.nextRequestId());
    }
}
