/*
 * Builds an `UpdatingRow` page on the Swing thread with a stub `DefinitionSource` and gives it one
 * contract through `setContracts`. The stub's selection callback records each row, contract and
 * response it receives. This shows that the page makes a `ScanResultRow` whose list view is the
 * page itself and passes on the original contract and response.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jcolumn.Layout;

import org.junit.jupiter.api.Test;

/** A scan results page makes one row per scanned contract; each row belongs to that page. */
class ScanResultRowTableTest {

    @Test
    void rowsOfAScanKnowTheirPageAndHandTheirContractToTheTab() throws Exception {
        List<Object[]> handled = new ArrayList<>();
        UpdatingRow[] page = new UpdatingRow[1];
        DefinitionSource tab = new DefinitionSource() {
            // The sorter reads the page through a lambda over `page[0]`, because the page only
            // exists once the `invokeAndWait` below assigns it.
            private final ScanSorter sorter = new ScanSorter(() -> page[0]);
            @Override public ScanSorter getSorter() { return sorter; }
            @Override public ComplexSelectionCallback getSelectionCallback() {
                return (row, contract, response) -> handled.add(new Object[] {row, contract, response});
            }
            @Override public void stopProgress() { }
        };
        Contract scanned = new Contract();
        ScanResponse response = new ScanResponse();
        SwingUtilities.invokeAndWait(() -> {
            page[0] = new UpdatingRow(new Layout("scan"), tab);
            Contracts contracts = new Contracts();
            contracts.add(scanned);
            page[0].setContracts(contracts, response);
        });
        // One contract leads to exactly one callback, already made by the time `setContracts`
        // returns on the Swing thread.
        assertEquals(1, handled.size());
        ScanResultRow row = (ScanResultRow) handled.get(0)[0];
        assertSame(page[0], row.getListView());
        assertSame(scanned, handled.get(0)[1]);
        assertSame(response, handled.get(0)[2]);
    }
}
