/*
 * Checks BlotterConfig and its helper types. Ticket revision actions default to the two
 * cancel-all-nested actions and survive a set and get round trip. Layout names are kept per
 * blotter window type, and the getter returns a copy. TicketSortInfo records sort requests and
 * resets to its default. TicketSortType maps saved keys and resolved instances back to its shared
 * constants, which is why those checks use assertSame.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.blotter.BlotterWindowTracker.BlotterWindowType;

/** The blotter's saved settings: ticket revision actions, layout names per window kind and ticket sort. */
class BlotterConfigTest {

    @Test
    void ticketRevisionActionsAreSavedAsLettersAndReadBack() {
        BlotterConfig config = new BlotterConfig();
        // Before anything is set, both getters return the cancel-all-nested-orders defaults.
        TicketChangeActions unset = config.getTicketChangeActions();
        assertEquals(ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_QUANTITY, unset.getQuantityAction());
        assertEquals(ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_PRICE, unset.getPriceAction());

        config.setTicketChangeActions(new TicketChangeActions(
                ElectronicTicketRevisionSettings$Action.PRORATE_LEAVES_QTY_WITH_ROUNDING,
                ElectronicTicketRevisionSettings$Action.UPDATE_NESTED_ORDERS_LMT_PRICE));
        TicketChangeActions read = config.getTicketChangeActions();
        assertEquals(ElectronicTicketRevisionSettings$Action.PRORATE_LEAVES_QTY_WITH_ROUNDING, read.getQuantityAction());
        assertEquals(ElectronicTicketRevisionSettings$Action.UPDATE_NESTED_ORDERS_LMT_PRICE, read.getPriceAction());
    }

    @Test
    void sharedLettersResolveWithinTheirOwnFamily() {
        // The same letter 'V' resolves to the violating variant of each family, so a letter's
        // meaning depends on whether it is read as the quantity action or the price action.
        TicketChangeActions actions = new TicketChangeActions('V', 'V');
        assertEquals(ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_VIOLATING_QUANTITY, actions.getQuantityAction());
        assertEquals(ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_VIOLATING_PRICE, actions.getPriceAction());
        TicketChangeActions crossed = new TicketChangeActions('U', 'P'); // each letter of the other family
        // A letter from the other family is not found, and each getter falls back to its family's
        // cancel-all action.
        assertEquals(ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_QUANTITY, crossed.getQuantityAction());
        assertEquals(ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_PRICE, crossed.getPriceAction());
    }

    @Test
    void layoutNamesAreKeptPerWindowKind() {
        BlotterConfig config = new BlotterConfig();
        config.addLayoutName("Mine", BlotterWindowType.TRADES);
        config.addLayoutName("Other", BlotterWindowType.TRADES);
        assertEquals(List.of("Mine", "Other"), config.getLayoutNames(BlotterWindowType.TRADES));
        // A window type that has no names yields an empty list, not null.
        assertEquals(List.of(), config.getLayoutNames(BlotterWindowType.TICKETS));
        assertTrue(config.containsLayoutName("Mine", BlotterWindowType.TRADES));
        assertFalse(config.containsLayoutName("Mine", BlotterWindowType.TICKETS));
        assertTrue(config.containsLayoutNameAny("Other"));

        config.getLayoutNames(BlotterWindowType.TRADES).clear(); // a copy: the saved list stays
        // removeLayoutName returns true only when the name was present for that window type, so
        // the repeat call and the TICKETS call both return false.
        assertTrue(config.removeLayoutName("Mine", BlotterWindowType.TRADES));
        assertFalse(config.removeLayoutName("Mine", BlotterWindowType.TRADES));
        assertFalse(config.removeLayoutName("Mine", BlotterWindowType.TICKETS));
        assertEquals(List.of("Other"), config.getLayoutNames(BlotterWindowType.TRADES));
    }

    @Test
    void ticketSortRequestsAndTheirSavedCodes() {
        TicketSortInfo sort = new TicketSortInfo();
        assertSame(TicketSortType.NONE, sort.getTicketSortType());
        // A SECONDARY request reports server sorting, unlike the COLUMN request below.
        sort.requestSort(TicketSortType.SECONDARY, 3090, true);
        assertTrue(sort.isServerSorted());
        assertFalse(sort.isSortDescending());
        sort.requestSort(TicketSortType.COLUMN, 7, false);
        assertFalse(sort.isServerSorted(), "a column the user picked is sorted locally");
        assertEquals(7, sort.getSortColId());
        sort.reset();
        // After reset, checkDefault accepts the info as the default state.
        assertTrue(TicketSortInfo.checkDefault(sort));

        // The key from toNativeString finds the very same constant.
        assertSame(TicketSortType.TERTIARY, TicketSortType.findByKey(TicketSortType.TERTIARY.toNativeString()));
        // An unknown key falls back to NONE rather than failing.
        assertSame(TicketSortType.NONE, TicketSortType.findByKey("42"));
        // readResolve maps a newly built instance carrying PRIMARY's tag back to the PRIMARY
        // constant, so deserialized sort types compare by identity.
        assertSame(TicketSortType.PRIMARY, new TicketSortType(0, TicketSortType.PRIMARY.getTag(), 0).readResolve());
    }
}
