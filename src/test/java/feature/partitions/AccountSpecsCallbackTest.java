/*
 * Checks how PartitionManager builds an account's partition node along two paths: a set of account
 * specs handed to the specs callback, or a set of model names handed to the models adder. Both
 * paths attach the node under the given parent. Both give children in input order, with Core
 * appended last.
 */
package feature.partitions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;

/** An account's partition node is built from the account specs (or the model names) the server reports. */
class AccountSpecsCallbackTest {

    private static List<String> names(Model2 node) {
        return node.getChildren().stream().map(Model2::getName).collect(Collectors.toList());
    }

    @Test
    void accountNodeListsEachVisibleModelThenCore() {
        Model2 parent = new Model2(new AccountSpec("ALL"), List.of());
        PartitionViewContext context = new PartitionViewContext();
        PartitionManager manager = new PartitionManager("U7100", parent, context);
        // told[0] counts node-listener calls and told[1] counts view refreshes; an array lets the
        // lambdas increment them.
        int[] told = new int[2];
        manager.addNodeListener(() -> told[0]++);
        context.addRefreshListener(() -> told[1]++);

        AccountSpec hidden = new AccountSpec("U7100", "Retired");
        // setHidden is static and keyed by the spec's key, so the flag is shared. The finally
        // block clears it even if the callback throws, so no other test sees it.
        AccountSpec.setHidden(hidden.getKey(), true);
        try {
            // A LinkedHashSet keeps this order, and the expected child list depends on it.
            Set<AccountSpec> specs = new LinkedHashSet<>(List.of(new AccountSpec("U7100", "Growth"), hidden, new AccountSpec("U7100", "Income")));
            manager.createSpecsCallback().execute(specs);
        } finally {
            AccountSpec.setHidden(hidden.getKey(), false);
        }

        Model2 node = manager.getNode();
        assertNotNull(node);
        assertEquals(List.of("Growth", "Income", "Core"), names(node), "hidden models left out, Core last");
        assertTrue(parent.getChildren().contains(node), "attached below the parent");
        assertArrayEquals(new int[] { 1, 1 }, told, "node listeners and views told once");
    }

    @Test
    void modelNamesSkipReservedOnesAndAddCoreOnce() {
        Model2 parent = new Model2(new AccountSpec("ALL"), List.of());
        PartitionManager manager = new PartitionManager("U7101", parent, new PartitionViewContext());
        // Two ordinary models are mixed with the reserved Core and ALL names. ALL is dropped, and
        // Core ends up exactly once, at the end.
        Set<String> names = new LinkedHashSet<>(List.of("Growth", AccountSpec.CORE_MODEL, AccountSpec.ALL_NAME, "Income"));

        manager.createModelsAdder().onChanged("ignored", names);

        assertEquals(List.of("Growth", "Income", "Core"), names(manager.getNode()));
        // Children made from names carry the account id that was given to the manager.
        assertEquals("U7101", manager.getNode().getChildren().get(0).getAccount().getAccountId());
        assertTrue(parent.getChildren().contains(manager.getNode()));
    }
}
