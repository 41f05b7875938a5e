/*
 * Checks the index rules of ToolbarItemList. getItem past the end returns the last item.
 * insertItem goes at the start for an empty list or a negative index, before the last item when
 * past the end, and at the index otherwise. addSeparatorAfter puts a separator right after the
 * given index. keys turns a list into text keys, with "|" for separators, so whole lists can be
 * compared as strings.
 */
package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The toolbar's list of entries: reading past the end, inserting at the edges, and separators placed after an entry. */
class ToolbarItemListTest {

    /**
     * All keys and the icon name come from one string, so getTextKey tells each item apart.
     */
    private static ToolbarItem item(String key) {
        return new ToolbarItem(key, key, key, key + ".png", null, null);
    }

    /**
     * Each element is cast to ToolbarItem; separators show as "|" so their place can be checked.
     */
    private static List<String> keys(ToolbarItemList list) {
        List<String> keys = new ArrayList<>();
        for (Object o : list) {
            ToolbarItem item = (ToolbarItem) o;
            keys.add(item.isSeparator() ? "|" : item.getTextKey());
        }
        return keys;
    }

    @Test
    void anIndexPastTheEndReadsTheLastItem() {
        ToolbarItem last = item("d");
        ToolbarItemList list = new ToolbarItemList(new ToolbarItem[] { item("a"), item("b"), item("c"), last });
        assertEquals(List.of("a", "b", "c", "d"), keys(list));
        assertEquals("b", list.getItem(1).getTextKey());
        // With four items, index 4 and index 9 both return the very same last instance.
        assertSame(last, list.getItem(4));
        assertSame(last, list.getItem(9));
    }

    @Test
    void insertingOutsideTheListKeepsTheLastItemLast() {
        ToolbarItemList list = new ToolbarItemList();
        list.insertItem(5, item("a")); // empty list: at the start
        list.insertItem(-3, item("b")); // negative: at the start
        assertEquals(List.of("b", "a"), keys(list));
        // On the two-item list b a, index 7 is past the end, so c goes in at index 1, before a.
        list.insertItem(7, item("c")); // past the end: before the last item
        assertEquals(List.of("b", "c", "a"), keys(list));
        list.insertItem(1, item("d")); // inside: at that index
        assertEquals(List.of("b", "d", "c", "a"), keys(list));
    }

    @Test
    void aSeparatorGoesRightAfterTheChosenItem() {
        ToolbarItemList list = new ToolbarItemList(new ToolbarItem[] { item("a"), item("b"), item("c") });
        list.addSeparatorAfter(1);
        assertEquals(List.of("a", "b", "|", "c"), keys(list));
        // Index 3 is c, the last item, so the second separator ends the list.
        list.addSeparatorAfter(3);
        assertEquals(List.of("a", "b", "|", "c", "|"), keys(list));
        // The separator is a SeparatorItem, and it sits at index 2 counting the other items.
        assertTrue(list.getItem(2) instanceof SeparatorItem);
    }
}
