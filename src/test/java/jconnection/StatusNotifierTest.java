/*
 * Checks that a ConnectionManager tells its route listeners the global service status, the service
 * type and the multi-route flag each time a route is made available or unavailable. It also checks
 * that an UNDEFINED status reaches no listener. The global status is replaced in each test and put
 * back afterwards. Listeners may be called on another thread, so their calls go into a thread-safe
 * list that the tests poll.
 */
package jconnection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jconnection.service.ServiceType;
import rallero.AllServiceStatus;

/** Route listeners are told the farms' status when a service route comes or goes. */
class StatusNotifierTest {

    /**
     * Read when JUnit builds the instance for a test, so the restore after the test puts back
     * whatever status was current before it.
     */
    private final AllServiceStatus before = AllServiceStatus.currentStatus();
    private final ConnectionManager manager = new ConnectionManager(ClientContext.getInstance());
    private final List<String> heard = new CopyOnWriteArrayList<>();
    {
        // Each call becomes one string such as "ALL_GOOD DVD true", so a whole sequence of calls
        // compares as one list.
        manager.addRouteListener((status, type, multiRoute) -> heard.add(status + " " + type + " " + multiRoute));
    }

    @AfterEach
    void restore() {
        AllServiceStatus.setCurrentStatus(before);
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, and returns without failing; the assertion that
     * follows reports any shortfall.
     */
    private void awaitHeard(int count) throws InterruptedException {
        for (int i = 0; i < 100 && heard.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    void listenersHearTheStatusTheTypeAndWhetherMoreRoutesExist() throws Exception {
        AllServiceStatus.setCurrentStatus(AllServiceStatus.ALL_GOOD);
        manager.setRoutingAvailable(ServiceType.DVD, true);
        awaitHeard(1);
        assertEquals(List.of("ALL_GOOD DVD true"), heard);

        AllServiceStatus.setCurrentStatus(AllServiceStatus.SOME_DISCONNECTED);
        // The expected multi-route flag is still true here, although the route is being removed.
        manager.setRoutingUnavailable(ServiceType.DVD);
        awaitHeard(2);
        assertEquals(List.of("ALL_GOOD DVD true", "SOME_DISCONNECTED DVD true"), heard);
    }

    @Test
    void anUndefinedStatusIsNotPassedOn() throws Exception {
        AllServiceStatus.setCurrentStatus(AllServiceStatus.UNDEFINED);
        manager.setRoutingAvailable(ServiceType.IR, false);
        manager.setRoutingUnavailable(ServiceType.IR);
        // No call is expected, so there is nothing to wait for; a fixed pause gives a late
        // delivery time to arrive and fail the check.
        Thread.sleep(300);
        assertTrue(heard.isEmpty(), heard.toString());
    }
}
