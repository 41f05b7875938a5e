/*
 * Calls createItemComponent on one ToolbarItem three times as the toolbar setting changes, and
 * checks which button form comes back. By default it is a ToolbarItemButton using
 * MainWinToolbarButtonUI, with icon-only it is a ToolboxButton, and with icon-only plus wrapped it
 * is a StackedToolbarButton. The settings build on each other, so the last call has both turned
 * on.
 */
package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Font;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.toolbox.ToolboxButton;

/** The toolbar's style picks the form of an item's button: plain, toolbox icon, or stacked for a wrapped icon-only bar. */
class StackedToolbarButtonTest {

    @Test
    void theToolbarStylePicksTheItemsButtonForm() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JtsToolbar toolbar = new JtsToolbar("main", false);
            ToolbarItem item = new ToolbarItem("Orders", null, null);
            // A null font is accepted for the plain and toolbox forms.
            Component plain = toolbar.createItemComponent(item, null);
            assertInstanceOf(ToolbarItemButton.class, plain);
            assertInstanceOf(MainWinToolbarButtonUI.class, ((ToolbarButton) plain).getButton().getUI());

            toolbar.getSetting().setIconOnly(true);
            assertInstanceOf(ToolboxButton.class, toolbar.createItemComponent(item, null));

            // Icon-only is still on from above, so this call sees icon-only and wrapped together.
            toolbar.getSetting().setWrapped(true);
            Font font = new Font("Dialog", Font.BOLD, 17);
            Component wrapped = toolbar.createItemComponent(item, font);
            StackedToolbarButton stacked = assertInstanceOf(StackedToolbarButton.class, wrapped);
            // The stacked form keeps the item's key and the given font, uses GradientButtonUI
            // itself and StackedButtonUI for its inner button.
            assertEquals("Orders", stacked.getItemKey());
            assertEquals(font, stacked.getFont());
            assertInstanceOf(GradientButtonUI.class, stacked.getUI());
            assertInstanceOf(StackedButton.StackedButtonUI.class, stacked.getButton().getUI());
            assertNull(stacked.getMainButton().getToolTipText(), "the stacked button shows no tooltip of its own");
        });
    }
}
