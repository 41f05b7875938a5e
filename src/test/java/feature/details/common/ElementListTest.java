/*
 * Tests ElementList. traverse walks into CompositeElement children depth-first, while visit sees
 * only the top level. Null additions are dropped, and find, hasMatch and sort work over the stored
 * items.
 */
package feature.details.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import feature.details.common.filter.Matchable;
import org.junit.jupiter.api.Test;

class ElementListTest {

    record Leaf(String name) implements Item {}

    record Group(String name, ElementList<Item> children) implements CompositeElement {
        @Override public ElementList<Item> getChildElements() { return children; }
    }

    /**
     * Collects names in the order the Matchable is called, with deep choosing traverse over visit,
     * so each test can compare the walk order as a plain list.
     */
    private static List<String> names(ElementList<? extends Item> list, boolean deep) {
        List<String> seen = new ArrayList<>();
        Matchable m = new Matchable() {
            @Override public void visit(Item e) { seen.add(e instanceof Leaf l ? l.name() : ((Group) e).name()); }
        };
        if (deep) list.traverse(m); else list.visit(m);
        return seen;
    }

    @Test
    void traverseWalksIntoCompositesWhileVisitStaysOnTop() {
        ElementList<Item> inner = new ElementList<>();
        inner.add(new Leaf("b"));
        ElementList<Item> top = new ElementList<>();
        top.add(new Leaf("a"));
        top.add(new Group("g", inner));
        top.add(new Leaf("c"));
        // The walk is depth-first with the parent first: g is reported before its child b, then
        // the walk returns to the top level for c.
        assertEquals(List.of("a", "g", "b", "c"), names(top, true));
        assertEquals(List.of("a", "g", "c"), names(top, false));
        // getItems().copy() on a composite must equal its child list, here the single leaf b.
        assertEquals(List.of(new Leaf("b")), new ArrayList<>(new Group("g", inner).getItems().copy()));
    }

    @Test
    void nullsAreDroppedAndFindGivesTheFirstMatch() {
        ElementList<Item> list = new ElementList<>();
        list.add(new Leaf("x"));
        list.add(null);
        list.insert(0, new Leaf("y"));
        list.insert(5, null); // dropped before the index is used
        // Only the two leaves count, since both nulls were left out, and y sits ahead of x because
        // it was inserted at index 0.
        assertEquals(2, list.size());
        // find returns the first match in list order, y here; with no match it returns null, and
        // hasMatch returns false.
        assertEquals(new Leaf("y"), list.find(i -> i instanceof Leaf));
        assertNull(list.find(i -> false));
        assertFalse(list.hasMatch(i -> false));
        // Sorting by name reorders y, x into x, y, so index 0 holds x.
        list.sort((p, q) -> ((Leaf) p).name().compareTo(((Leaf) q).name()));
        assertEquals(new Leaf("x"), list.get(0));
    }
}
