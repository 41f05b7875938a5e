/*
 * Takes the type-ahead manager's send permit, starts a RequestProcessor that then blocks waiting
 * for it, interrupts that thread, and checks that no permit appears.
 */
package feature.search.typeahead;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The request processor's send permit. */
class RequestProcessorTest {

    @Test
    void interruptWhileWaitingForThePermitReleasesNone() throws Exception {
        TypeAheadManager manager = new TypeAheadManager(ClientContext.instance());
        // The permit is held by a request in flight.
        TypeAheadManager.sendPermitOf(manager).acquire();
        Thread processor = new Thread(new RequestProcessor(manager, null));
        processor.start();
        // Waits until the processor thread is blocked in WAITING or has ended, so the interrupt
        // lands while it waits.
        while (processor.isAlive() && processor.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }

        processor.interrupt();
        processor.join(5000);

        // Zero permits: the interrupted wait must not release a permit it never acquired.
        assertEquals(0, TypeAheadManager.sendPermitOf(manager).availablePermits());
    }
}
