/*
 * Builds orders whose allocation names a group, a profile, both or neither, and checks
 * groupByAllocationType. Keys are filed under their AllocationType in first-seen order, a repeated
 * name appears once, a group wins over a profile, and orders with no allocation are dropped. Also
 * checks that AllocationType round-trips through its display label.
 */
package feature.advisorsetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import advisor.AllocationType;
import fa.allocations.AllocationParams;
import jclient.Order;

/** Advisor setup's grouping of the selected orders by the group or profile they allocate to. */
class AdvisorAllocationKeyTest {

    private static Order order(String group, String profile) {
        Order order = new Order((jclient.Contract2) null);
        // With neither name given, the order gets no AllocationParams at all, which is the
        // unallocated case.
        if (group != null || profile != null) {
            AllocationParams params = new AllocationParams();
            params.setGroup(group);
            params.setProfileName(profile);
            order.setAllocation(params);
        }
        return order;
    }

    @Test
    void ordersAreGroupedByAllocationTypeWithEachNameOnce() {
        // G1 appears twice and the last order has no allocation, so GROUP holds G1 then G2 and
        // PROFILE holds only P1.
        Map<AllocationType, List<AdvisorAllocationKey>> byType = AdvisorAllocationKey.groupByAllocationType(List.of(
                order("G1", null), order(null, "P1"), order("G2", null), order("G1", null), order(null, null)));
        // Only types that have at least one key get an entry in the map.
        assertEquals(2, byType.size());
        assertEquals(List.of(new AdvisorAllocationKey("G1", AllocationType.GROUP),
                new AdvisorAllocationKey("G2", AllocationType.GROUP)), byType.get(AllocationType.GROUP));
        assertEquals(List.of(new AdvisorAllocationKey("P1", AllocationType.PROFILE)), byType.get(AllocationType.PROFILE));
    }

    @Test
    void aGroupTakesPrecedenceOverAProfile() {
        Map<AllocationType, List<AdvisorAllocationKey>> byType =
                AdvisorAllocationKey.groupByAllocationType(List.of(order("G1", "P1")));
        assertEquals(List.of(new AdvisorAllocationKey("G1", AllocationType.GROUP)), byType.get(AllocationType.GROUP));
        // Orders with no allocation give an empty map, not a map of empty lists.
        assertTrue(AdvisorAllocationKey.groupByAllocationType(List.of(order(null, null))).isEmpty());
    }

    @Test
    void typeLabelsReadBackAndUnknownLabelsDisable() {
        // DISABLED is left out of the round trip. Unknown and null labels map to it.
        for (AllocationType type : List.of(AllocationType.ACCOUNT, AllocationType.MODEL, AllocationType.GROUP, AllocationType.PROFILE)) {
            assertEquals(type, AdvisorAllocationKey.typeFromLabel(AdvisorAllocationKey.labelOf(type)));
        }
        assertEquals("Group", new AdvisorAllocationKey("G", AllocationType.GROUP).getTypeLabel());
        assertEquals(AllocationType.DISABLED, AdvisorAllocationKey.typeFromLabel("Nothing"));
        assertEquals(AllocationType.DISABLED, AdvisorAllocationKey.typeFromLabel(null));
    }
}
