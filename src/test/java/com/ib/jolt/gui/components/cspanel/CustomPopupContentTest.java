/*
 * Opens the selection control's popup from a button in a visible frame, all on the event dispatch
 * thread, and checks its content and its toggling. The items come in the order Monthlies/Jan,
 * Weeklies/W1, Monthlies/Feb. Each group title is expected to appear before its items, with groups
 * ordered by first appearance, so Feb moves up under Monthlies. A second showPopup on the same
 * anchor should close the popup window and clear popupContent, a third opens a new one, and
 * close(true) disposes that. The frame is disposed in the finally block whatever the outcome.
 */
package com.ib.jolt.gui.components.cspanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.jolt.util.res.color.Theme;

/** The selection control's popup: items listed under their group titles, opened and closed from the anchor. */
class CustomPopupContentTest {

    /**
     * Only labels with these texts are collected, so any other labels in the popup do not disturb
     * the expected order.
     */
    private static final Set<String> TEXTS = Set.of("Weeklies", "Monthlies", "Jan", "Feb", "W1");

    /**
     * An item with a group and a text, and null for every other descriptor argument.
     */
    private static BasicItemDescriptor<CustomItemDescriptor, Object> item(String group, String text) {
        return new BasicItemDescriptor<>(group, text, null, null, null, null, null);
    }

    /**
     * Walks depth-first in child order, so the collected texts follow the order of the popup's
     * components.
     */
    private static void texts(Component c, List<String> into) {
        if (c instanceof JLabel && TEXTS.contains(((JLabel) c).getText())) into.add(((JLabel) c).getText());
        if (c instanceof Container) for (Component child : ((Container) c).getComponents()) texts(child, into);
    }

    @Test
    void thePopupListsTheItemsByGroupAndTheAnchorTogglesIt() throws Exception {
        // Runs on the event dispatch thread because it creates and shows Swing windows;
        // invokeAndWait blocks until that is done, and a failed assertion inside comes out as an
        // exception.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                JButton anchor = new JButton("expiries");
                frame.add(anchor);
                frame.pack();
                frame.setVisible(true);
                CustomSelectionControl<CustomItemDescriptor, Object> control = new CustomSelectionControl<>(Theme.DARK, null, null, null, null,
                        EnumSet.noneOf(CustomSelectionControllerIf$ControllerBuilder$Feature.class));
                control.setItems(List.of(item("Monthlies", "Jan"), item("Weeklies", "W1"), item("Monthlies", "Feb")));

                control.showPopup(anchor);
                CustomPopupContent<CustomItemDescriptor> content = control.popupContent;
                assertNotNull(content);
                // The popup window is found from the content component, because the control
                // exposes only its popupContent field.
                Window popup = SwingUtilities.windowForComponent(content);
                assertTrue(popup.isVisible());
                List<String> shown = new ArrayList<>();
                texts(content, shown);
                assertEquals(List.of("Monthlies", "Jan", "Feb", "Weeklies", "W1"), shown, "groups in the order they first appear");

                control.showPopup(anchor);
                assertFalse(popup.isDisplayable(), "a second click closes the popup");
                assertNull(control.popupContent, "the closed popup's content is let go");

                control.showPopup(anchor);
                Window again = SwingUtilities.windowForComponent(control.popupContent);
                assertTrue(again.isVisible(), "it opens again after closing");
                control.popupContent.close(true);
                assertFalse(again.isDisplayable());
            } finally {
                frame.dispose();
            }
        });
    }
}
