/*
 * Drives ClearingModel over a profile proxy whose only answer is the shared rules. Tests add
 * rules, call reload and compare rows as label/clearing pairs joined by commas, through
 * collapsing, expanding, sorting, filtering, search results and the keyboard highlight.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import feature.configure.AccountSpec2;

/** The popup rows of a clearing combo: the profile's clearings, narrowed, collapsed and sorted. */
class ClearingModelTest {

    private final ClearingEvent rules = new ClearingEvent();
    private final ClearingModel model = new ClearingModel(null, (ClearingProfile2) Proxy.newProxyInstance(
            ClearingProfile2.class.getClassLoader(), new Class<?>[] {ClearingProfile2.class},
            (proxy, method, args) -> method.getName().equals("getClearingEvent") ? rules : null));

    private void rule(String account, String clearing, boolean preferred) {
        ClearingItem item = new ClearingItem(clearing, preferred, true);
        item.setAccount(account, null);
        rules.add(item);
    }

    private String rows() {
        // Search-result rows have a clearing key with an empty name, so they show as Fund A/.
        return model.getItems().stream().map(i -> i.getLabel() + "/" + i.getKey().getName()).collect(Collectors.joining(","));
    }

    @Test
    void profileRulesFillTheRowsAndTheTableIsTold() {
        rule("U2", "PTA", false);
        rule("U1", "PTA", true);
        rule("U1", "IB", false);
        rule("U3", "IB", false);
        AtomicInteger told = new AtomicInteger();
        model.addTableModelListener(e -> told.incrementAndGet());

        model.reload();

        // U1 has PTA preferred and IB not, so collapsed it shows only as U1/PTA; rows sort by
        // clearing name first, IB before PTA, then by account.
        assertEquals("U3/IB,U1/PTA,U2/PTA", rows(), "collapsed: an account once, by its preferred clearing");
        assertEquals(1, told.get());
        assertEquals(2, model.getColumnCount(), "account and clearing");
        assertEquals("PTA", model.getValueAt(1, 1));

        model.expand();
        assertEquals("U1/IB,U3/IB,U1/PTA,U2/PTA", rows());
        // The first row is now U1/IB, and U1 has two clearings, IB and PTA.
        assertEquals(2, model.getLevelCount(), "clearings of the first row's account");
        model.setSortedByClearing(false);
        // Sorting by account instead gives U1's two rows first, then U2, then U3.
        assertEquals("U1/IB,U1/PTA,U2/PTA,U3/IB", rows());
        model.setSortedByClearing(true);
        // Filter text matches regardless of case.
        model.setFilterText("u2");
        assertEquals("U2/PTA", rows());
    }

    @Test
    void aPreferredClearingListedLaterStillShowsTheAccountOnce() {
        rule("U1", "IB", false);
        rule("U1", "PTA", true);

        model.reload();

        assertEquals("U1/PTA", rows());
    }

    @Test
    void searchResultsReplaceTheProfileRowsUntilCleared() {
        rule("U1", "IB", false);
        model.reload();

        model.setResults(null, List.of(new AccountSpec2("Fund A", false, "F1"), new AccountSpec2("Fund B", false, "F2")));
        assertEquals("Fund A/,Fund B/", rows());
        assertEquals(1, model.getColumnCount(), "accounts only");
        model.setResults("b", List.of(new AccountSpec2("Fund A", false, "F1"), new AccountSpec2("Fund B", false, "F2")));
        assertEquals("Fund B/", rows());

        // Null results bring back the profile rows read at the last reload.
        model.setResults(null, null);
        assertEquals("U1/IB", rows());
    }

    @Test
    void keysStepTheHighlightWithinTheRows() {
        rule("U1", "IB", false);
        rule("U2", "IB", false);
        model.reload();

        // No row is highlighted after reload, so stepping back finds nothing.
        assertNull(model.getPreviousItem());
        assertEquals("U1", model.getNextItem().getLabel());
        assertEquals("U2", model.getNextItem().getLabel());
        // Past the last row, next gives null and the highlight stays on U2, so the step back lands
        // on U1 at row 0.
        assertNull(model.getNextItem(), "no row after the last");
        assertEquals("U1", model.getPreviousItem().getLabel());
        assertEquals(0, model.getHighlightedRow());
    }
}
