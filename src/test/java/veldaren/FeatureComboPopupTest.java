/*
 * Builds a WidthAwareComboPopup over a FeatureBaseCombo of GTC, DAY and IOC, and hands it a
 * synthetic mouse release to check the combo's selected item. A second test calls clearPopup on a
 * popup never placed in a renderer pane and passes if nothing is thrown.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** A feature combo's popup commits the row the mouse is released on. */
class FeatureComboPopupTest {

    @Test
    void releaseOnARowSelectsItInTheCombo() {
        FeatureBaseCombo<Object> combo = new FeatureBaseCombo<>(new SelectableListModel(new Object[] {"GTC", "DAY", "IOC"}));
        WidthAwareComboPopup popup = new WidthAwareComboPopup(combo, 0);
        popup.lockModel();
        popup.getList().setSelectedIndex(2);
        // The release is at 5,5 with one click, and the combo is expected to take index 2, "IOC",
        // the row selected in the list.
        popup.handleMouseEvent(new MouseEvent(popup.getList(), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        assertEquals("IOC", combo.getSelectedItem());
    }

    @Test
    void cancellingTheFeatureMenuOfAPopupNotInARendererPaneDoesNothing() {
        FeatureBaseCombo<Object> combo = new FeatureBaseCombo<>(new SelectableListModel(new Object[] {"GTC"}));
        // Passes as long as clearPopup throws nothing.
        new WidthAwareComboPopup(combo, 0).clearPopup();
    }
}
