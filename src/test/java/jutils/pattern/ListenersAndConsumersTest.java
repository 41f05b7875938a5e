/*
 * Tests ListDataMulticaster and ThrowingConsumer. The multicaster forwards each of the three
 * ListDataListener calls to every listener added to it. The first test shows that a removed
 * listener is no longer told, and the second that a listener removing itself during a call does
 * not stop the others from being told. ThrowingConsumer's accept swallows the checked exception,
 * while consume lets it out.
 */
package jutils.pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

/** List changes told to every listener through one multicaster, and consumers that log their failures instead of throwing. */
class ListenersAndConsumersTest {

    @Test
    void multicasterTellsEveryListenerUntilRemoved() {
        List<String> heard = new ArrayList<>();
        ListDataMulticaster multicaster = new ListDataMulticaster();
        ListDataListener first = listener(heard, "first");
        multicaster.addListener(first);
        multicaster.addListener(listener(heard, "second"));
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, 0, 0);

        multicaster.intervalAdded(e);
        // containsAll is used because the order in which the listeners are told is not checked.
        assertTrue(heard.containsAll(List.of("first:added", "second:added")));
        multicaster.removeListener(first);
        multicaster.intervalRemoved(e);
        multicaster.contentsChanged(e);
        // subList(2, ...) skips the two added entries; after the removal only the second listener
        // hears the remove and change calls.
        assertEquals(List.of("second:removed", "second:changed"), heard.subList(2, heard.size()));
    }

    @Test
    void listenersMayRemoveThemselvesWhileTold() {
        List<String> heard = new ArrayList<>();
        ListDataMulticaster multicaster = new ListDataMulticaster();
        for (String name : List.of("first", "second")) {
            multicaster.addListener(new ListDataListener() {
                @Override
                public void intervalAdded(ListDataEvent e) {
                    // Both of the other calls go through contentsChanged, so any event makes the
                    // listener remove itself.
                    contentsChanged(e);
                }

                @Override
                public void intervalRemoved(ListDataEvent e) {
                    contentsChanged(e);
                }

                @Override
                public void contentsChanged(ListDataEvent e) {
                    heard.add(name);
                    // Removing itself during dispatch must not make the multicaster skip the next
                    // listener; the assertion below checks that both were still told.
                    multicaster.removeListener(this);
                }
            });
        }

        multicaster.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, 0));
        assertTrue(heard.containsAll(List.of("first", "second")));
    }

    private static ListDataListener listener(List<String> heard, String name) {
        return new ListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent e) {
                heard.add(name + ":added");
            }

            @Override
            public void intervalRemoved(ListDataEvent e) {
                heard.add(name + ":removed");
            }

            @Override
            public void contentsChanged(ListDataEvent e) {
                heard.add(name + ":changed");
            }
        };
    }

    @Test
    void throwingConsumerSwallowsTheFailureWhenUsedAsAConsumer() {
        List<String> consumed = new ArrayList<>();
        ThrowingConsumer<String, IOException> writer = s -> {
            if (s.isEmpty()) {
                throw new IOException("nothing to write");
            }
            consumed.add(s);
        };
        // The empty string makes the body throw an IOException; accept swallows it, so nothing is
        // added and nothing is thrown.
        writer.accept("");
        writer.accept("row");
        assertEquals(List.of("row"), consumed);
        // consume lets the same IOException out to the caller.
        assertThrows(IOException.class, () -> writer.consume(""));
    }
}
