/*
 * Checks ItemDatabase through Names, which keeps strings in a sorted map. Its insert takes the
 * next id, stores the item and fires an insert change with a source and a flag for leaving out the
 * owner. StateListener gets each change's value, while the owning ItemChangeListener also gets the
 * change type. Each test builds a fresh database and heard list, because JUnit makes a new
 * instance per test method.
 */
package feature.common.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** A database of items by id: new items take the lowest free id, and changes reach its listeners and owners. */
class ItemDatabaseTest {

    static class Names extends ItemDatabase<String> {
        /**
         * Sorted by id so gaps are easy to set up directly in the id tests.
         */
        final Map<Integer, String> items = new TreeMap<>();
        ItemChangeListener<String> self;

        public String getById(Integer id) { return items.get(id); }

        /**
         * The database picks out its owner by identity, which lets fireChange leave it out on
         * request.
         */
        public boolean isSelfListener(ItemChangeListener<String> itemChangeListener) { return itemChangeListener == self; }

        int insert(String name, Object source, boolean skipSelf) {
            int id = nextId();
            items.put(id, name);
            // With skipSelf true, the listener that isSelfListener accepts is not told.
            fireChange(new ItemChange<>(AbstractDatabase.ChangeStateType.INSERT, name, source), skipSelf);
            return id;
        }
    }

    private final Names db = new Names();
    private final List<String> heard = new ArrayList<>();

    @Test
    void changesReachListenersAndOwnersButNotTheOwnerThatMadeThem() {
        StateListener<String> plain = e -> heard.add("plain " + e.getValue());
        ItemChangeListener<String> self = u -> heard.add("self " + u.getType() + " " + u.getValue());
        db.self = self;
        db.addListener(plain);
        // Added twice, yet each change is heard once, so a repeated add has no effect.
        db.addListener(plain);
        db.addListener(self);

        db.insert("tech", null, false);
        assertEquals(List.of("plain tech", "self INSERT tech"), heard);

        heard.clear();
        // Made by the owner with skipSelf set: only the plain listener hears it.
        db.insert("energy", self, true);
        assertEquals(List.of("plain energy"), heard);

        heard.clear();
        // One removal is enough even though the listener was added twice.
        db.removeListener(plain);
        db.insert("banks", null, false);
        assertEquals(List.of("self INSERT banks"), heard);
    }

    @Test
    void newItemsTakeTheLowestFreeId() {
        // Ids 1 and 3 are taken, leaving a gap at 2.
        db.items.put(1, "a");
        db.items.put(3, "c");
        // nextFreeId reports 2 without claiming it, since the next insert still gets 2; after
        // that, 1 to 3 are taken, so the next insert gets 4.
        assertEquals(2, db.nextFreeId());
        assertEquals(2, db.insert("b", null, false));
        assertEquals(4, db.insert("d", null, false));
    }

    @Test
    void eventsAreRecognisedByTheirSource() {
        Object source = new Object();
        ChangeEvent2<String> event = new ListChangeEvent<>(AbstractDatabase.ChangeStateType.MASS_INSERT, List.of("a", "b"), source);
        // matchesSource is true when any given object is the event's source, and false when none
        // is.
        assertTrue(event.matchesSource("other", source));
        assertFalse(event.matchesSource("other"));
        // An event with no source does not match a null argument; the cast passes one null element
        // instead of a null array.
        assertFalse(new ChangeEvent<>(AbstractDatabase.ChangeStateType.UPDATE, "x", null).matchesSource((Object) null));
    }
}
