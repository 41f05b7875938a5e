/*
 * Checks the static checkSortKey and checkDefault of TicketSortInfo as different sorts are
 * requested.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Whether the tickets' sort is by one of the ticket sort columns. */
class TicketSortInfoTest {

    @Test
    void anUnsetSortMatchesNothingAndNoneComparesTheChosenColumn() {
        TicketSortInfo sort = new TicketSortInfo();
        assertFalse(TicketSortInfo.checkSortKey(sort), "no sort type yet");
        // With sort type NONE, checkSortKey holds for column 3284 but not for 77.
        sort.requestSort(TicketSortType.NONE, 3284, true);
        assertTrue(TicketSortInfo.checkSortKey(sort));
        sort.requestSort(TicketSortType.NONE, 77, true);
        assertFalse(TicketSortInfo.checkSortKey(sort));
        // PRIMARY with the same column 3284 fails checkSortKey, and checkDefault is false as well.
        sort.requestSort(TicketSortType.PRIMARY, 3284, true);
        assertFalse(TicketSortInfo.checkSortKey(sort), "a server sort compares its own column");
        assertFalse(TicketSortInfo.checkDefault(sort));
    }
}
