/*
 * Checks PositionSlots, which turns a partition event's positions and then its balances into
 * indexed slots. A slot holds a Contract2 when one is found, either the one already kept on the
 * position or one from the session's registry. Otherwise it holds the number the position was
 * built with, and hasDefaults reports whether any slot fell back that way.
 */
package feature.partitions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The contracts of a partition's positions, then its cash balances, one slot each; the key where no contract is known. */
class PositionSlotsTest {

    private static final AccountSpec ACCOUNT = new AccountSpec("U7125", "Growth");

    /**
     * Registers the contract with the shared session so that PositionSlots can find it by its
     * number.
     */
    private static Contract2 known(int conid, String symbol, ColumnFilter type) {
        Contract2 c = new Contract2(conid, symbol, type, "SMART", "USD");
        ClientContext.instance().getContracts().register(c);
        return c;
    }

    @Test
    void positionsComeBeforeBalancesAndUnknownContractsLeaveTheirKey() {
        Contract2 stock = known(771201, "AAA", ColumnFilter.STOCK);
        Contract2 cash = known(771202, "EUR", ColumnFilter.CASH);
        Position held = new Position(ACCOUNT, 771201, null);
        // 771299 is never registered, so this position's slot keeps the plain number.
        Position unknown = new Position(ACCOUNT, 771299, null);
        Position balance = new Position(ACCOUNT, 771202, null);
        // Positions go in the second argument and balances in the third, and the slot order
        // follows: positions first.
        PartitionEvent event = new PartitionEvent(new Model2(ACCOUNT), List.of(held, unknown), List.of(balance), null, true);

        PositionSlots slots = new PositionSlots(ClientContext.instance(), event);
        assertEquals(3, slots.size());
        assertSame(stock, slots.getModel(0));
        assertTrue(slots.isInteger(1));
        assertEquals(771299, slots.getInteger(1));
        assertSame(cash, slots.getModel(2), "the balance follows the positions");
        // True because slot 1 fell back to a number.
        assertTrue(slots.hasDefaults());
        assertSame(stock, held.getDerivative(), "a found contract is kept on the position");
        assertNull(unknown.getDerivative());
        // toString lists the slots in order, contracts by display name and fallbacks as the bare
        // number.
        assertEquals("[" + stock.getDisplayName() + ", 771299, " + cash.getDisplayName() + "]", slots.toString());

        // Without the unknown position every slot resolves, so no fallback remains.
        PositionSlots all = new PositionSlots(ClientContext.instance(),
                new PartitionEvent(new Model2(ACCOUNT), List.of(held), List.of(balance), null, true));
        assertFalse(all.hasDefaults());
    }

    @Test
    void aResolvedContractKeptOnThePositionIsReused() {
        Contract2 kept = new Contract2(771301, "BBB", ColumnFilter.STOCK, "SMART", "USD"); // not registered
        Position position = new Position(ACCOUNT, 771301, null);
        position.setDerivative(kept);
        PositionSlots slots = new PositionSlots(ClientContext.instance(),
                new PartitionEvent(new Model2(ACCOUNT), List.of(position), null, null, true));
        // This contract is absent from the registry, so slot 0 can only have come from the
        // position.
        assertSame(kept, slots.getModel(0));
        assertFalse(slots.hasDefaults());

        Contract2 registered = known(771302, "CCC", ColumnFilter.STOCK);
        Position stale = new Position(ACCOUNT, 771302, null);
        // A kept contract with number 0 counts as unresolved, so the registry is asked again and
        // its answer replaces the one on the position.
        stale.setDerivative(new Contract2(0, "CCC", ColumnFilter.STOCK, "SMART", "USD")); // unresolved
        PositionSlots fresh = new PositionSlots(ClientContext.instance(),
                new PartitionEvent(new Model2(ACCOUNT), List.of(stale), null, null, true));
        assertSame(registered, fresh.getModel(0), "an unresolved one is looked up again");
        assertSame(registered, stale.getDerivative());
    }
}
