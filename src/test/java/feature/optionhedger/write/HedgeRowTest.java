/*
 * Tests the arithmetic and selection state of HedgeRow. Over 100-share options, a position of n
 * shares needs n / 100 whole contracts per side; calls already written and puts already held
 * reduce that, down to zero, and each delta is the shares still uncovered. HedgeOption rows apply
 * the same rule per account and recalculateTotals adds them up into the row. The hedge is spread
 * over the row's options with the remainder on the first, and the row's tri-state check box
 * follows its account rows.
 */
package feature.optionhedger.write;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import feature.optionhedger.HedgeAllocation;
import feature.optionhedger.OptionQuantity;
import feature.selector.TristateCheckBox$State;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** Writing options against a position: the calls and puts still to trade, spread over options and accounts, and the row's check-box state. */
class HedgeRowTest {

    /**
     * Static and only incremented, so each contract gets its own conid.
     */
    private static int conid = 9300;

    private static Contract2 contract(String symbol, ColumnFilter type, double multiplier) {
        Contract2 c = new Contract2(conid++, symbol, type, "SMART", "USD");
        c.setMultiplier(multiplier);
        return c;
    }

    /** A row over 100-share options; side '1' is the side whose calls are written and puts bought. */
    private static HedgeRow row(double position, char side) {
        // One bound serves both the call and the put side; its multiplier of 100 makes one
        // contract cover 100 shares.
        HedgeBound bound = new HedgeBound(contract("XYZ C", ColumnFilter.OPT, 100));
        return new HedgeRow(contract("XYZ", ColumnFilter.STOCK, 1), new AccountSpec("ALL"), new Fraction(position), side, bound, bound);
    }

    private static List<Integer> quantities(List<OptionQuantity> list) {
        return list.stream().map(OptionQuantity::getQuantity).collect(Collectors.toList());
    }

    @Test
    void callsToWriteAndPutsToBuyCoverWhatTheHeldOptionsDoNot() {
        HedgeRow r = row(500, '1');
        r.addCallQty(-2); // two calls written already
        r.addPutQty(1);
        // Puts: 5 contracts are needed and 1 is held, so 4 are bought, covering the 400 shares the
        // held put does not.
        r.updateCallHedge();
        r.updatePutHedge();
        assertEquals(-3, r.getCallHedge()); // 5 calls cover 500, 2 are written
        assertEquals(300, r.getCallDelta()); // shares not yet covered by calls
        assertEquals(4, r.getPutHedge());
        assertEquals(400, r.getPutDelta());

        // 550 shares give 5 whole contracts; the remaining 50 shares are left uncovered.
        HedgeRow part = row(550, '1');
        part.updateCallHedge();
        part.updatePutHedge();
        assertEquals(-5, part.getCallHedge(), "a part contract is not written");
        assertEquals(5, part.getPutHedge(), "a part contract is not bought");

        // Seven calls written and six puts held exceed the five needed; hedges and deltas stop at
        // zero instead of changing sign.
        HedgeRow covered = row(500, '1');
        covered.addCallQty(-7);
        covered.addPutQty(6);
        covered.updateCallHedge();
        covered.updatePutHedge();
        assertEquals(0, covered.getCallHedge(), "more than covered writes nothing");
        assertEquals(0, covered.getCallDelta());
        assertEquals(0, covered.getPutHedge());
        assertEquals(0, covered.getPutDelta());

        // With side '0' and -500 shares the contract counts equal the side '1' case at +500, while
        // both deltas come out as -500.
        HedgeRow other = row(-500, '0');
        other.updateCallHedge();
        other.updatePutHedge();
        assertEquals(-5, other.getCallHedge(), "the other side turns the signs round");
        assertEquals(-500, other.getCallDelta());
        assertEquals(5, other.getPutHedge());
        assertEquals(-500, other.getPutDelta());
    }

    @Test
    void accountRowsUseTheSameRuleAndAddUpToTheRow() {
        HedgeRow r = row(500, '1');
        // Account rows of 300 and 200 shares need 3 and 2 contracts per side.
        HedgeOption a = new HedgeOption(r, "U1", 300);
        HedgeOption b = new HedgeOption(r, "U2", 200);
        r.setChildren(List.of(a, b));
        r.addCallQtyForAccount("U2", -1);
        r.addPutQtyForAccount("U9", 4); // no such account: dropped
        r.refreshChildCalls();
        r.refreshChildPuts();
        // U1 needs 3 calls; U2 needs 2 with 1 written, so 1; the one written contract is worth 100
        // shares.
        assertEquals(-3, a.getCallHedge());
        assertEquals(-1, b.getCallHedge());
        assertEquals(100, b.getCallAdjust());
        // The puts given to "U9" reach no row, so U1 and U2 still need 3 and 2.
        assertEquals(3, a.getPutHedge());
        assertEquals(2, b.getPutHedge());

        // Ratio 500 is 300 + 200, call quantity -1 comes from U2, the dropped puts leave 0, call
        // hedge -4 is -3 + -1, put hedge 5 is 3 + 2, and the call delta is 4 contracts times 100.
        r.recalculateTotals();
        assertEquals(500, r.getRatio().toDouble(), 1e-9);
        assertEquals(-1, r.getCallQty());
        assertEquals(0, r.getPutQty());
        assertEquals(-4, r.getCallHedge());
        assertEquals(5, r.getPutHedge());
        assertEquals(400, r.getCallDelta());

        r.updateCallHedge();
        assertEquals(-4, r.getCallHedge(), "the row's own rule gives the sum of its accounts");
    }

    @Test
    void hedgeIsSpreadOverTheOptionsWithTheRemainderOnTheFirst() {
        // Seven contracts over three options: 7 / 3 is 2 with 1 left over, which goes to the
        // first, giving 3, 2, 2; calls carry a negative sign, puts a positive one.
        HedgeRow r = row(700, '1');
        Contract2 c1 = contract("C1", ColumnFilter.OPT, 100), c2 = contract("C2", ColumnFilter.OPT, 100), c3 = contract("C3", ColumnFilter.OPT, 100);
        r.setCallOptions(List.of(c1, c2, c3));
        r.setPutOptions(List.of(c1, c2, c3));
        r.updateCallHedge();
        r.updatePutHedge();
        assertEquals(List.of(-3, -2, -2), quantities(r.getCallHedgeByOption()));
        assertEquals(List.of(3, 2, 2), quantities(r.getPutHedgeByOption()));
        assertSame(c1, r.getCallHedgeByOption().get(0).getContract());

        r.setPutOptions(List.of()); // an empty list keeps the options
        assertEquals(3, r.getPutOptions().size());
        // One put option then takes all seven contracts and is described by its display name
        // alone.
        r.setPutOption(c2);
        assertEquals(List.of(7), quantities(r.getPutHedgeByOption()));
        assertEquals(c2.getDisplayName(), r.describePutOptions());

        // No options were set, so the split by option is null and the description empty.
        HedgeRow none = row(700, '1');
        none.updateCallHedge();
        assertNull(none.getCallHedgeByOption());
        assertEquals("", none.describeCallOptions());
        HedgeOption account = new HedgeOption(none, "U1", 700);
        account.computeCallHedge();
        List<HedgeAllocation> allocations = account.getCallAllocations();
        assertTrue(allocations.isEmpty(), "an account row without options allocates nothing");
    }

    @Test
    void rowCheckBoxFollowsItsAccountRows() {
        // Accounts hold 300, 200 and 100 shares; U3 needs one call and has written it, so it has
        // nothing left to write.
        HedgeRow r = row(600, '1');
        HedgeOption a = new HedgeOption(r, "U1", 300);
        HedgeOption b = new HedgeOption(r, "U2", 200);
        HedgeOption done = new HedgeOption(r, "U3", 100);
        r.setChildren(List.of(a, b, done));
        r.addCallQtyForAccount("U3", -1); // fully written
        r.refreshChildCalls();
        // Selecting the row selects each account with calls left to write; U3 cannot be selected,
        // so the row shows PARTIAL.
        r.setCallSelected(true);
        assertSame(TristateCheckBox$State.SELECTED, a.getCallSelection());
        assertSame(TristateCheckBox$State.NOT_SELECTED, done.getCallSelection(), "nothing to write cannot be selected");
        assertSame(TristateCheckBox$State.PARTIAL, r.getCallSelection());

        r.setCallSelected(false);
        assertSame(TristateCheckBox$State.NOT_SELECTED, r.getCallSelection());
        // Toggling from NOT_SELECTED selects U1 and U2 again, and the row is PARTIAL once more
        // because of U3.
        r.toggleCallSelection();
        assertSame(TristateCheckBox$State.PARTIAL, r.getCallSelection());
        assertSame(TristateCheckBox$State.SELECTED, b.getCallSelection());
        // Clearing one account changes the row's state, which stays PARTIAL while U2 remains
        // selected.
        a.toggleCallState();
        assertSame(TristateCheckBox$State.NOT_SELECTED, a.getCallSelection());
        assertSame(TristateCheckBox$State.PARTIAL, r.getCallSelection());
        r.toggleCallSelection(); // from a mixed state all are cleared
        assertSame(TristateCheckBox$State.NOT_SELECTED, b.getCallSelection());
        assertSame(TristateCheckBox$State.NOT_SELECTED, r.getCallSelection());

        r.pruneChildren();
        assertEquals(3, r.getChildRows().size(), "an account holding calls stays");
        // U4 holds no shares, so it has neither calls nor puts; the list is a mutable ArrayList
        // since this prune is expected to drop U4.
        HedgeOption empty = new HedgeOption(r, "U4", 0);
        r.setChildren(new java.util.ArrayList<>(List.of(a, b, empty)));
        r.refreshChildCalls();
        r.refreshChildPuts();
        // U4 cannot be selected, so the row is PARTIAL until U4 is pruned, after which U1 and U2
        // make it SELECTED.
        r.setCallSelected(true);
        assertSame(TristateCheckBox$State.PARTIAL, r.getCallSelection());
        r.pruneChildren(); // an account with neither calls nor puts goes
        assertEquals(List.of(a, b), r.getChildRows());
        assertSame(TristateCheckBox$State.SELECTED, r.getCallSelection());

        // A row without accounts ignores selection before its hedge is computed and accepts it
        // afterwards.
        HedgeRow alone = row(500, '1');
        alone.setCallSelected(true);
        assertSame(TristateCheckBox$State.NOT_SELECTED, alone.getCallSelection(), "no hedge computed yet");
        alone.updateCallHedge();
        alone.setCallSelected(true);
        assertSame(TristateCheckBox$State.SELECTED, alone.getCallSelection());
        alone.updatePutHedge();
        // After updatePutHedge the first toggle leaves the puts NOT_SELECTED and the second
        // selects them.
        alone.togglePutSelection();
        assertSame(TristateCheckBox$State.NOT_SELECTED, alone.getPutSelection());
        alone.togglePutSelection();
        assertSame(TristateCheckBox$State.SELECTED, alone.getPutSelection());
    }
}
