/*
 * Exercises the selection control without any window: giving it items, selecting them, and reading
 * the selection back from the control and from its selection panel. The first test expects one
 * selection event per change and none when nothing changes. It also expects the selection to carry
 * over to a new item list by matching items. The other tests cap the panel at two visible items
 * and check which items count as visible or hidden, for a given width and for the panel's own
 * width.
 */
package com.ib.jolt.gui.components.cspanel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.ib.jolt.util.res.color.Theme;

/** Choosing items of a selection control and showing the chosen ones in its panel. */
class CustomSelectionControlTest {

    /**
     * Items with only a text: no group, and null for every other descriptor argument.
     */
    private static BasicItemDescriptor<CustomItemDescriptor, Object> item(String text) {
        return new BasicItemDescriptor<>(null, text, null, null, null, null, null);
    }

    /**
     * A control with the dark theme, every optional collaborator null, and no builder features.
     */
    private static CustomSelectionControl<CustomItemDescriptor, Object> control() {
        return new CustomSelectionControl<>(Theme.DARK, null, null, null, null,
                EnumSet.noneOf(CustomSelectionControllerIf$ControllerBuilder$Feature.class));
    }

    private static List<String> texts(List<? extends CustomItem<CustomItemDescriptor>> items) {
        return items.stream().map(i -> i.getDescriptor().getText()).collect(Collectors.toList());
    }

    @Test
    void selectingTellsTheListenersOnceAndTheNewItemsKeepTheSelectionById() {
        CustomSelectionControl<CustomItemDescriptor, Object> control = control();
        AtomicInteger told = new AtomicInteger();
        control.addSelectionListener(e -> told.incrementAndGet());
        control.setItems(List.of(item("a"), item("b"), item("c")));
        // Selecting two items in one call is expected to fire a single event, not one per item.
        control.setSelected(List.of(control.getItems().get(0), control.getItems().get(2)), true);
        assertEquals(1, told.get());
        assertEquals(List.of("a", "c"), control.getSelectedItems().stream().map(CustomItemDescriptor::getText).collect(Collectors.toList()));
        assertEquals(List.of("a", "c"), texts(control.getSelectionPanel().getCurrentVisibleItems()));

        // Item a is already selected, so this call is expected to fire nothing.
        control.setSelected(List.of(control.getItems().get(0)), true);
        assertEquals(1, told.get(), "nothing changed, nobody told");

        // The new list holds fresh objects; c is expected to stay selected because it matches the
        // old selected c, while a, absent from the new list, drops out.
        control.setItems(List.of(item("c"), item("d")));
        assertEquals(List.of("c"), control.getSelectedItems().stream().map(CustomItemDescriptor::getText).collect(Collectors.toList()));
        // Index 7 lies past the two items and is expected to leave nothing selected.
        control.setSelectedIndex(7);
        assertEquals(0, control.getSelectedCount());
    }

    @Test
    void thePanelShowsAtMostTheMaximumAndCountsTheRestAsHidden() {
        CustomSelectionControl<CustomItemDescriptor, Object> control = control();
        control.setItems(List.of(item("a"), item("b"), item("c")));
        // With at most two items shown, selecting all three is expected to show a and b and to
        // count c as hidden.
        control.setVisibleItemsCounts(0, 2);
        control.setSelected(control.getItems(), true);
        CustomSelectionPanel<CustomItemDescriptor> panel = control.getSelectionPanel();
        assertEquals(List.of("a", "b"), texts(panel.getCurrentVisibleItems()));
        // Integer.MAX_VALUE allows any width, so only the maximum of two limits the count; a width
        // of 0 fits no item.
        assertEquals(2, panel.getVisibleSelectedCount(Integer.MAX_VALUE));
        assertEquals(List.of("c"), texts(panel.getHiddenItemStream(Integer.MAX_VALUE).collect(Collectors.toList())));
        assertEquals(0, panel.getVisibleSelectedCount(0), "no room, no item");
    }

    @Test
    void theVisibleSelectedCountUsesThePanelWidth() {
        CustomSelectionControl<CustomItemDescriptor, Object> control = control();
        control.setItems(List.of(item("a"), item("b"), item("c")));
        control.setVisibleItemsCounts(0, 2);
        control.setSelected(control.getItems(), true);
        CustomSelectionPanel<CustomItemDescriptor> panel = control.getSelectionPanel();
        // Without an argument the count uses the panel's own width; at 2000 pixels the maximum of
        // two is still the only limit.
        panel.setSize(2000, 30);
        assertEquals(2, panel.getVisibleSelectedCount());
    }
}
