/*
 * Builds KeyedItemList instances of strings, and the tests treat each string as its own key. They
 * check that the item order and the lookup by name stay in step through add, removeAt, remove and
 * replaceKey. Further checks cover a rename that is refused, and equality, which depends on order.
 */
package advisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The advisor's named item list: items kept in order and found by name, through add, rename and removal. */
class KeyedItemListTest {

    private static KeyedItemList<String> list(String... names) {
        // The names are wrapped in a Vector, the list type this constructor takes here.
        return new KeyedItemList<>(new Vector<>(List.of(names)));
    }

    @Test
    void itemsAreKeptInOrderAndFoundByName() {
        KeyedItemList<String> list = list("b", "a");
        list.add("c");
        assertEquals(List.of("b", "a", "c"), list.getItems());
        assertEquals("a", list.getByKey("a"));
        // After add, "c" sits behind the two starting items, at index 2.
        assertEquals("c", list.keyAt(2));
        assertFalse(list.isNameAvailable("c"));
        assertTrue(list.isNameAvailable("d"));
    }

    @Test
    void removalDropsBothTheItemAndItsName() {
        KeyedItemList<String> list = list("a", "b", "c");
        // One removal works by position and one by item. Both must also drop the name, which the
        // null lookups below check.
        list.removeAt(1);
        list.remove("c");
        assertEquals(List.of("a"), list.getItems());
        assertNull(list.getByKey("b"));
        assertNull(list.getByKey("c"));
        assertEquals("a", list.getByKey("a"));
    }

    @Test
    void renamingKeepsTheItemInPlaceUnderItsNewName() {
        KeyedItemList<String> list = list("a", "b", "c");
        // The arguments read as new item, old key and new key. Item "x" takes the place of "a" at
        // index 0.
        list.replaceKey("x", "a", "x");
        assertEquals(List.of("x", "b", "c"), list.getItems());
        assertNull(list.getByKey("a"));
        assertEquals("x", list.getByKey("x"));
    }

    @Test
    void renamingToAnEmptyNameOrOnlyChangingCaseDoesNothing() {
        KeyedItemList<String> list = list("a", "b");
        list.replaceKey("", "a", "");
        // Both calls try to rename "a": one to an empty name, one to "A", which differs only in
        // letter case. Neither alters the list, and "A" is not found afterwards.
        list.replaceKey("A", "a", "A");
        assertEquals(List.of("a", "b"), list.getItems());
        assertEquals("a", list.getByKey("a"));
        assertNull(list.getByKey("A"));
    }

    @Test
    void listsAreEqualOnlyWithTheSameItemsInTheSameOrder() {
        assertEquals(list("a", "b"), list("a", "b"));
        // Two lists with the same items in a different order are unequal, so equals compares
        // position as well as content.
        assertFalse(list("a", "b").equals(list("b", "a")));
    }
}
