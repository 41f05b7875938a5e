/*
 * Checks two small parts of the selection control: the value model that keeps one value per string
 * key, and the order policies whose predicates pick the items that go first. The map returned by
 * getValues is read again after later setValue and setValues calls, so it is expected to be a live
 * view. The policies are tried on four items that cover every combination of the priority and
 * selected flags.
 */
package com.ib.jolt.gui.components.cspanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Values kept per item key, and the policies that put items first in the panel. */
class CustomValueAndOrderTest {

    @Test
    void valueModelThatRejectsNullsDropsAKeySetToNull() {
        // With false, null is not stored: setting a to null removes the key, setValues replaces
        // the whole content, and setValues(null) empties it.
        BasicCustomValueModel<Integer> model = new BasicCustomValueModel<>(false);
        Map<String, Integer> view = model.getValues();
        model.setValue("a", 1);
        model.setValue("b", 2);
        model.setValue("a", null);
        assertFalse(model.hasValue("a"));
        assertEquals(Map.of("b", 2), view);
        model.setValues(Map.of("c", 3));
        assertEquals(Map.of("c", 3), view);
        model.setValues(null);
        assertTrue(view.isEmpty());
    }

    @Test
    void valueModelThatAcceptsNullsKeepsThemAndHasAValueForAnyKey() {
        // With true, a null value is stored under its key, and hasValue is expected to be true
        // even for a key never set, whose value reads null.
        BasicCustomValueModel<Integer> model = new BasicCustomValueModel<>(true);
        model.setValue("a", null);
        assertTrue(model.getValues().containsKey("a"));
        assertTrue(model.hasValue("never"));
        assertNull(model.getValue("never"));
    }

    /**
     * Forces the priority flag by overriding isPriorityItem on an anonymous descriptor, then sets
     * the selected state on the item.
     */
    private static CustomItem<CustomItemDescriptor> item(String text, boolean priority, boolean selected) {
        CustomItem<CustomItemDescriptor> item = new CustomItem<>(new BasicItemDescriptor<>(null, text, null, null, null, null, null) {
            @Override
            public boolean isPriorityItem() { return priority; }
        }, null, true);
        item.setSelected(selected);
        return item;
    }

    @Test
    void orderPoliciesPickPriorityAndOrSelectedItems() {
        List<CustomItem<CustomItemDescriptor>> items = List.of(item("none", false, false), item("prio", true, false),
                item("sel", false, true), item("both", true, true));
        // PRIORITY_OR_SELECTED takes every item with either flag; KEEP_ORDER's predicate takes
        // none, so no item is put first.
        assertEquals(List.of("prio", "sel", "both"), first(items, CustomSelectionControllerIf$ItemOrderPolicy.PRIORITY_OR_SELECTED));
        assertEquals(List.of("prio", "both"), first(items, CustomSelectionControllerIf$ItemOrderPolicy.PRIORITY_ONLY));
        assertEquals(List.of("sel", "both"), first(items, CustomSelectionControllerIf$ItemOrderPolicy.SELECTED_ONLY));
        assertEquals(List.of(), first(items, CustomSelectionControllerIf$ItemOrderPolicy.KEEP_ORDER));
    }

    /**
     * Applies only the policy's predicate, keeping the input order, and returns the texts of the
     * accepted items.
     */
    private static List<String> first(List<CustomItem<CustomItemDescriptor>> items, CustomSelectionControllerIf$ItemOrderPolicy policy) {
        return items.stream().filter(policy.getPredicate()).map(i -> i.getDescriptor().getText()).collect(Collectors.toList());
    }
}
