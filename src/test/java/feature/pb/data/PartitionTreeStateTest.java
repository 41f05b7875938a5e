package feature.pb.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.partitions.Model2;
import feature.partitions.ModelTree;
import jalrotor.def.AccountSpec;
import trader.cm.BalanceService;

/** The models of a partition tree as the portfolio builder uses them: invested, supported candidates, lookups. */
class PartitionTreeStateTest {

    static {
        new BalanceService().setAccounts(List.of(new AccountSpec("U7312"), new AccountSpec("U7313")));
    }

    @Test
    void stateSplitsInvestedAndSupportedModelsAndFollowsAddedModels() {
        Model2 invested = new Model2(new AccountSpec("U7311", "Growth"), List.of()); // loaded: active
        Model2 candidate = new Model2(new AccountSpec("U7312", "Value"));
        Model2 unknownAccount = new Model2(new AccountSpec("U7314", "Other"));
        Model2 blocked = new Model2(new AccountSpec("U7313", "Blocked"));
        blocked.getContractInfo().setBlocked(true);
        ModelTree tree = new ModelTree(new Model2(new AccountSpec("U7311")),
                List.of(invested, candidate, unknownAccount, blocked));

        PartitionOwner owner = new PartitionOwner();
        owner.setCurrentAccount("U7311");
        owner.treeListenerFor("U7311").accept(tree); // nothing loadable: the tree is taken as it is
        PartitionTreeState state = owner.getTreeState();

        assertEquals(List.of(invested), state.getInvestedModels());
        assertEquals(List.of(candidate), state.getSupportedModels(), "unknown and blocked accounts are left out");
        assertTrue(state.hasSupportedModels());
        assertSame(invested, state.findModel(new AccountSpec("U7311", "Growth")));
        assertSame(invested, state.findModelByAccountId("U7311"));
        assertFalse(state.containsAccount("U7312"), "candidates are not among the models");

        state.addModel(candidate);
        assertTrue(state.containsAccount("U7312"));
        assertSame(candidate, state.findModelByAccountId("U7312"));
        candidate.getContractInfo().setSymbols(List.of("AAA"));
        assertTrue(state.containsSymbol("AAA"));
        assertFalse(state.containsSymbol("BBB"));
        state.removeModel(candidate);
        assertNull(state.findModelByAccountId("U7312"));
        assertFalse(state.containsSymbol("AAA"));
    }

    @Test
    void treeForAnAccountNoLongerShownIsDropped() {
        PartitionOwner owner = new PartitionOwner();
        owner.setCurrentAccount("U7321");
        int[] changes = {0};
        owner.addStateListener(() -> changes[0]++);
        owner.treeListenerFor("U7320").accept(new ModelTree(new Model2(new AccountSpec("U7320")), List.of()));
        assertSame(PartitionTreeState.EMPTY, owner.getTreeState());
        assertEquals(0, changes[0]);

        owner.treeListenerFor("U7321").accept(new ModelTree(new Model2(new AccountSpec("U7321")), List.of()));
        assertNotSame(PartitionTreeState.EMPTY, owner.getTreeState());
        assertEquals(1, changes[0]);
    }
}
