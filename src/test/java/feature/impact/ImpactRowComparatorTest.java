/*
 * Sorts rows with the flag column's comparator, keyed on how many ESG principles a row reports.
 * Rows without any principles compare equal and come first. These are rows without settings, rows
 * with only LONG, and NOPREF rows, whose flags are hidden. The other rows rise by count, and which
 * principles they name does not matter. Keeping all the no-principle cases equal in both argument
 * orders keeps the comparator consistent, which List.sort's TimSort relies on and can throw over
 * on large inputs.
 */
package feature.impact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;

/** Sorting by the impact flag column: orders without ESG principles first, then by how many principles they flag. */
class ImpactRowComparatorTest {

    /** An order row whose impact settings have arrived as the given tags (null: none yet). */
    private static ChildOrder row(String tags) {
        ImpactSettings settings = ImpactSettings.parse(tags);
        return new ChildOrder(null) {
            @Override public ImpactSettings getImpactSettings() { return settings; }
            // toString shows the tags, so the assertion message lists the sorted rows readably.
            @Override public String toString() { return String.valueOf(tags); }
        };
    }

    @SuppressWarnings("unchecked")
    private static Comparator<ChildOrder> flagSort() {
        return (Comparator<ChildOrder>) new ImpactFlagColumn().comparatorFor(null);
    }

    @Test
    void ordersWithMorePrinciplesSortLaterAndThoseWithoutComeFirst() {
        ChildOrder two = row("LONG=1;ESGFLAGS=ethics,weapons"), none = row(null), one = row("ESGFLAGS=lobbying"),
                noPref = row("NOPREF=1;ESGFLAGS=ethics,weapons,lobbying"), three = row("ESGFLAGS=ethics,weapons,lobbying");
        List<ChildOrder> rows = new ArrayList<>(List.of(two, none, three, one, noPref));
        rows.sort(flagSort());
        // none and noPref compare equal, so either may come first, and only the pair as a whole is
        // checked.
        assertTrue(List.of(none, noPref).containsAll(rows.subList(0, 2)), rows.toString());
        // one, two and three flag 1, 2 and 3 principles, and the LONG=1 on two does not move it.
        assertEquals(List.of(one, two, three), rows.subList(2, 5));
    }

    @Test
    void rowsWithoutPrinciplesAreEqualEitherWaySoLargeSortsKeepTheContract() {
        Comparator<ChildOrder> sort = flagSort();
        ChildOrder none = row(null), empty = row("LONG=2"), noPref = row("NOPREF=1;ESGFLAGS=ethics"), one = row("ESGFLAGS=ethics");
        // Checked in both argument orders, since the contract needs the sign to flip along with
        // the arguments.
        assertEquals(0, sort.compare(none, empty));
        assertEquals(0, sort.compare(empty, none));
        assertEquals(0, sort.compare(noPref, none));
        assertTrue(sort.compare(one, noPref) > 0);
        assertTrue(sort.compare(noPref, one) < 0);
        // Different principles but the same count of one, so the rows compare equal.
        assertEquals(0, sort.compare(one, row("ESGFLAGS=weapons")));
    }
}
