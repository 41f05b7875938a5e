/*
 * Sets up a manager whose send permit is held by a request that was sent but not acknowledged,
 * then checks that cleanup gives the permit back.
 */
package feature.search.typeahead;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The type-ahead manager's send permit. */
class TypeAheadManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    void cleanupOfSentUnacknowledgedRequestReleasesItsPermit() throws Exception {
        TypeAheadManager manager = new TypeAheadManager(ClientContext.instance());
        TypeAheadManager.sendPermitOf(manager).acquire();
        // Request 5 is stored as pending and marked as sent; the action's first argument, 7, is
        // the value cleanup is called with.
        TypeAheadManager.pendingRequestsOf(manager).put(5, new TypeSelectAction(7, "ibm", (list, error) -> { }, null));
        TypeAheadManager.sentRequestIdsOf(manager).add(5);

        manager.cleanup(7);

        assertEquals(1, TypeAheadManager.sendPermitOf(manager).availablePermits());
    }
}
