/*
 * Checks how `refreshSubscriptionCombo` fills a `ScannerTab2` row count combo from the content's
 * scan type, custom flag and stored row count. `choose` builds a fresh tab on the Swing thread,
 * sets the content and refreshes. It then returns the selected item and the count written back
 * into the content, appending every offered item to the caller's list.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.ScannerContent;
import trader.common.tag.Tags;

/** The scanner's row count choice: the counts offered for the scan type, and a stored count snapped onto them. */
class ScannerRowCountTest {

    private Object[] choose(boolean custom, int rowCount, List<Object> offered) throws Exception {
        Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            ScannerTab2 tab = new ScannerTab2(new ScannerContent(), false, true);
            tab.getScannerContent().setScanType(ScanType.ALL_CONTRACTS);
            tab.getScannerContent().setCustomScan(custom);
            tab.getScannerContent().setRowCount(rowCount);
            // The refresh both rebuilds the combo's items and snaps the stored row count, so it
            // must run after the content is set.
            tab.refreshSubscriptionCombo();
            for (int i = 0; i < tab.getSubscriptionCombo().getItemCount(); i++) {
                offered.add(tab.getSubscriptionCombo().getItemAt(i));
            }
            result[0] = tab.getSubscriptionCombo().getSelectedItem();
            result[1] = tab.getScannerContent().getRowCount();
        });
        return result;
    }

    @Test
    void aStoredCountSnapsToTheNearestChoiceTiesGoingUp() throws Exception {
        List<Object> offered = new ArrayList<>();
        // 34 lies between 30 and 40 and is nearer 30, so both the selection and the stored count
        // become 30. The offer lists all rows first, then 50 down to 10.
        assertEquals(List.of(30, 30), List.of(choose(false, 34, offered)));
        assertEquals(List.of(Tags.ALL_ROWS.text(), 50, 40, 30, 20, 10), offered);
        // 35 is equally far from 30 and 40, and the tie goes up to 40; 3, below the smallest
        // choice, becomes 10.
        assertEquals(List.of(40, 40), List.of(choose(false, 35, new ArrayList<>())));
        assertEquals(List.of(10, 10), List.of(choose(false, 3, new ArrayList<>())));
    }

    @Test
    void aCustomScanOffersUpToItsCapAndALargerCountMeansAllRows() throws Exception {
        List<Object> offered = new ArrayList<>();
        // A custom scan offers all rows plus ten counts topped by 100. A count of 500 is above
        // that cap, so all rows is selected while the stored count stays 500.
        Object[] chosen = choose(true, 500, offered);
        assertEquals(Tags.ALL_ROWS.text(), chosen[0]);
        assertEquals(500, chosen[1]);
        assertEquals(100, offered.get(1));
        assertEquals(11, offered.size());
    }
}
