/*
 * Checks where RebalanceManager gets its RebalanceData. The login's account, or the members of a
 * group used as the login, supply net liquidation through the session's account models, which
 * netLiq feeds. The data is built on the first getRebalanceData call and reused until clearData,
 * so updates posted in between only show after clearing. The second test adds a group to the
 * shared allocations, then restores the groups and the U71 login in finally so later tests see the
 * session as before.
 */
package trader.rebalance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import trader.rebalance.data.RebalanceData;

/** The rebalance works from the current account's values (a group's from its members'), read once and read again after its data is cleared. */
class RebalanceDataSourceTest {

    /**
     * Posts one USD update, with NET_LIQUIDATION as both key and label, to the account's model,
     * creating the model if none exists yet.
     */
    private static void netLiq(AccountSpec account, String value) {
        ClientContext.getInstance().accounts().models().getOrCreate(account)
                .update(new AccountUpdate(account, RebalanceData.NET_LIQUIDATION, RebalanceData.NET_LIQUIDATION, 0, value, "USD", 0, null));
    }

    @Test
    void theCurrentAccountsModelFeedsTheDataUntilItIsCleared() {
        ClientContext.getInstance().setLogin("rb", List.of("U71"), false);
        AccountSpec account = new AccountSpec("U71");
        netLiq(account, "50000");
        RebalanceManager manager = new RebalanceManager(null);

        RebalanceData data = manager.getRebalanceData();
        assertEquals(50000, data.getNetLiquidation("U71"));
        // With a single USD account, the currency total equals that account's net liquidation.
        assertEquals(50000, data.getAmount("USD"));

        netLiq(account, "65000");
        // The 65000 update is not picked up: the same instance is returned and still reads 50000.
        assertSame(data, manager.getRebalanceData(), "the data is built once");
        assertEquals(50000, manager.getRebalanceData().getNetLiquidation("U71"));

        manager.clearData();
        // After clearData the next read rebuilds from the model and sees 65000.
        assertEquals(65000, manager.getRebalanceData().getNetLiquidation("U71"));
    }

    @Test
    void aGroupCombinesTheModelsOfItsMembersAndAsksForTheSummaryOfOneWithout() {
        ListOfAccts members = new ListOfAccts();
        members.add("U9501");
        members.add("U9502");
        Group group = new Group("RB-G", members, "NetLiq");
        ClientContext session = ClientContext.getInstance();
        session.allocations().getGroups().add(group);
        try {
            session.setLogin("rb", List.of("RB-G"), false);
            netLiq(new AccountSpec("U9501"), "1000");
            netLiq(new AccountSpec("U9502"), "3000");
            RebalanceManager manager = new RebalanceManager(null);
            RebalanceData data = manager.getRebalanceData();
            assertEquals(1000, data.getNetLiquidation("U9501"));
            assertEquals(3000, data.getNetLiquidation("U9502"));
            // The USD amount sums the members: 1000 + 3000 = 4000.
            assertEquals(4000, data.getAmount("USD"));
            // Both members have models, so no all-accounts summary is subscribed.
            assertFalse(manager.getSummary().isSubscribed(AccountSpec.ALL));

            // U9503 joins the live member list without any model being posted, so the rebuild
            // after clearing asks for the all-accounts summary.
            members.add("U9503");
            manager.clearData();
            manager.getRebalanceData();
            assertTrue(manager.getSummary().isSubscribed(AccountSpec.ALL), "a member without a model has its summary requested");
        } finally {
            session.allocations().getGroups().remove(group);
            session.setLogin("rb", List.of("U71"), false);
        }
    }
}
