/*
 * Tests three parts of the highlighter: the static isAllowed check that pairs a field id with a
 * price type, collectDependencies, which gathers the dependencies to highlight for a preset, and
 * the track and release pair that attaches it to a field and detaches it. Field ids are plain
 * numbers; the assertion messages name the fields.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvalio.OrderDefault;
import belvalio.Settings;
import jclient.ClientContext;
import jclient.PriceType;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import pelbetec.order.PriceTypeComboBox;

/** Which price types a preset's price fields may be based on before they are highlighted. */
class OrderDependencyHighlighterTest {

    @Test
    void eachPriceFieldAcceptsItsOwnPriceTypes() {
        // The same price type can be allowed for one field id and refused for another, so each id
        // keeps its own list.
        assertTrue(OrderDependencyHighlighter.isAllowed(4059, PriceType.MARK_PRICE), "stop price");
        assertFalse(OrderDependencyHighlighter.isAllowed(4060, PriceType.MARK_PRICE), "stop limit price");
        assertTrue(OrderDependencyHighlighter.isAllowed(4060, PriceType.STOP));
        assertTrue(OrderDependencyHighlighter.isAllowed(4077, PriceType.PARENT_ORDER_PRICE), "profit taker");
        assertFalse(OrderDependencyHighlighter.isAllowed(4077, PriceType.STOP));
        assertTrue(OrderDependencyHighlighter.isAllowed(4079, PriceType.STOP), "stop loss limit");
        assertFalse(OrderDependencyHighlighter.isAllowed(4065, PriceType.BID), "adjusted stop limit");
    }

    @Test
    void fieldsWithoutARuleAcceptAnything() {
        // An id with no rule accepts any type, even a negative id with a null price type.
        assertTrue(OrderDependencyHighlighter.isAllowed(4000, PriceType.MARK_PRICE));
        assertTrue(OrderDependencyHighlighter.isAllowed(-1, null));
    }

    @Test
    void nothingIsHighlightedWhileChecksAreOff() {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        // Checks can be turned off on the preset itself or through the session settings; either
        // way no dependencies are collected.
        preset.setPresetCheckEnabled(false);
        assertTrue(OrderDependencyHighlighter.collectDependencies(preset, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW).isEmpty());
        Settings settings = ClientContext.getInstance().getSettings();
        boolean old = settings.isPresetCheckDisabled();
        settings.setPresetCheckDisabled(true);
        // The settings object belongs to the shared session, so the old value is restored in
        // finally even if the assertion fails.
        try {
            preset.setPresetCheckEnabled(true);
            assertTrue(OrderDependencyHighlighter.collectDependencies(preset, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW).isEmpty());
        } finally {
            settings.setPresetCheckDisabled(old);
        }
    }

    @Test
    void aReleasedPriceTypeBoxIsNotMarkedAgainByItsSelection() {
        OrderDependencyHighlighter highlighter = new OrderDependencyHighlighter();
        PriceTypeComboBox box = new PriceTypeComboBox();
        javax.swing.JComponent field = box;
        box.setSelectedItem(PriceType.BID);
        highlighter.track(field);
        // Tracked twice but released once, and the later selection must still leave the background
        // alone, so a single release is enough.
        highlighter.track(field);
        highlighter.release(field);
        // The color right after release is the reference the new selection is compared against.
        java.awt.Color released = box.getBackground();
        box.setSelectedItem(PriceType.NONE);
        assertEquals(released, box.getBackground());
    }
}
