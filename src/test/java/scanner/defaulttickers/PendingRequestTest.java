/*
 * Records each callback notification as text in one shared list, then drives a PendingRequest
 * through repeated complete and cancel calls to check who is told, in what order, and that only
 * the first ending counts. Callbacks added directly are told in the order added, deferred ones
 * after them, and a callback added twice is told once.
 */
package scanner.defaulttickers;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;

/** A default tickers load under way: who is told of its end, in what order, and only once. */
class PendingRequestTest {

    /**
     * Entries read name:cancelled, or name followed by the live holder's title and size, so a
     * one-element holder titled Live gives a:Live1.
     */
    private final List<String> told = new ArrayList<>();

    private ResultCallback callback(String name) {
        return new ResultCallback() {
            @Override
            public void onTickers(TickerArrayHolder rt, TickerArrayHolder d, TickerArrayHolder fx, TickerArrayHolder res) {
                told.add(name + ":" + rt.getTitle() + rt.size());
            }

            @Override
            public void onCancelled() {
                told.add(name + ":cancelled");
            }
        };
    }

    @Test
    void completeTellsEachCallbackOnceWithDeferredOnesLast() {
        ResultCallback first = callback("a");
        PendingRequest request = new PendingRequest(null, first);
        PendingRequest.addDeferredCallback(request, callback("late"));
        // The same callback the request was built with; it still appears only once in the result.
        PendingRequest.addCallback(request, first);
        PendingRequest.addCallback(request, callback("b"));
        TickerArrayHolder none = new TickerArrayHolder(null);
        request.complete(new TickerArrayHolder("Live", new Contract2[1]), none, none, none);
        // Both later endings are ignored, so the list holds a single round of notifications.
        request.complete(none, none, none, none);
        request.cancel();
        assertTrue(request.isFinished());
        assertEquals(List.of("a:Live1", "b:Live1", "late:Live1"), told);
    }

    @Test
    void cancelTellsEveryoneThatNoTickersCome() {
        PendingRequest request = new PendingRequest(null, callback("a"));
        PendingRequest.addDeferredCallback(request, callback("late"));
        request.cancel();
        TickerArrayHolder none = new TickerArrayHolder(null);
        request.complete(none, none, none, none);
        assertEquals(List.of("a:cancelled", "late:cancelled"), told);
    }
}
