/*
 * Drives an ObserverHub directly. Observers added with addObserver are called on each setLabel and
 * read the new label back through getLabel, and removeObserver stops further calls, even when an
 * observer removes itself during its own notification.
 */
package trader.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The portfolio label hub: a new label tells every observer, on the setting thread. */
class ObserverHubTest {

    @Test
    void everyObserverIsToldOfANewLabel() {
        ObserverHub hub = new ObserverHub();
        List<String> seen = new ArrayList<>();
        hub.addObserver(() -> seen.add("a:" + hub.getLabel()));
        hub.addObserver(() -> seen.add("b:" + hub.getLabel()));
        hub.setLabel("U123");
        // Sorted before comparing, so the test does not depend on the order the observers are
        // called in.
        seen.sort(null);
        assertEquals(List.of("a:U123", "b:U123"), seen);
    }

    @Test
    void aRemovedObserverIsNotToldAndOneMayRemoveItselfWhileTold() {
        ObserverHub hub = new ObserverHub();
        AtomicInteger removed = new AtomicInteger();
        AtomicInteger once = new AtomicInteger();
        eventDescriptionFieldKey gone = removed::incrementAndGet;
        hub.addObserver(gone);
        hub.removeObserver(gone);
        // Removes itself inside its callback. The count of one shows that the second setLabel does
        // not reach it.
        hub.addObserver(new eventDescriptionFieldKey() {
            @Override
            public void onPortfolioChanged() {
                once.incrementAndGet();
                hub.removeObserver(this);
            }
        });
        hub.setLabel("first");
        hub.setLabel("second");
        assertEquals(0, removed.get());
        assertEquals(1, once.get());
    }
}
