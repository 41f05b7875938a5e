package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The tooltip table of an unbalanced contract: accounts by share, largest first, at most ten. */
class RebalanceSummaryTest {

    @Test
    void listsAccountsLargestShareFirst() {
        List<RebalanceEntry> entries = new ArrayList<>(List.of(new RebalanceEntry("U1", 0.1),
                new RebalanceEntry("U2", 0.3), new RebalanceEntry("U3", 0.2)));
        String html = new RebalanceSummary(entries).getSummaryHtml();
        assertTrue(html.startsWith("<html><table>") && html.endsWith("</table></html>"));
        assertTrue(html.indexOf(">U2<") < html.indexOf(">U3<") && html.indexOf(">U3<") < html.indexOf(">U1<"), html);
    }

    @Test
    void emptyGivesNoTableAndOnlyTenRowsAreShownWithTiesByLabel() {
        assertNull(new RebalanceSummary(new ArrayList<>()).getSummaryHtml());
        List<RebalanceEntry> entries = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            entries.add(new RebalanceEntry("A" + (char) ('a' + i), i < 2 ? 0.0 : 0.5));
        }
        entries.add(0, new RebalanceEntry("Zz", 0.5));
        String html = new RebalanceSummary(entries).getSummaryHtml();
        assertEquals(10, html.split("<td>", -1).length / 2, html);
        assertTrue(html.contains(">Al<") && !html.contains(">Zz<"), "equal shares sort by label, Zz comes 11th");
        assertTrue(!html.contains(">Aa<") && !html.contains(">Ab<"), "the smallest shares are cut off");
    }
}
