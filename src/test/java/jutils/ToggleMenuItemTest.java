package jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import veldaren.plaf.ScrollBarUI;

/** A toggle item of a selector menu: its click runs after the menu closes, and the menu's state can hide it. */
class ToggleMenuItemTest {

    private static ToggleMenuItem item(ScrollBarUI ui) {
        ToggleMenuItem item = new ToggleMenuItem("Bid size");
        item.setUI(ui);
        return item;
    }

    @Test
    void clickRunsTheItemsActionOnceAfterTheCurrentEventIsDone() throws Exception {
        List<String> heard = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ToggleMenuItem item = item(new ScrollBarUI());
            item.addActionListener(e -> heard.add(e.getActionCommand()));
            item.doClick(0);
            assertTrue(heard.isEmpty(), "deferred while the click is handled");
            assertTrue(item.isSelected());
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("Bid size"), heard);
    }

    @Test
    void hiddenWhileExcludedOrCollapsedAndNeverWiderThanItsViewport() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScrollBarUI ui = new ScrollBarUI();
            ToggleMenuItem item = item(ui);
            assertTrue(item.isVisible());

            ui.getState().setCollapsed(true);
            assertTrue(item.isVisible(), "collapsed counts only in a collapsible group");
            ui.getState().setCollapsible(true);
            assertFalse(item.isVisible());
            ui.getState().setCollapsed(false);
            ui.getState().setExcluded(true);
            assertFalse(item.isVisible());
            ui.getState().setExcluded(false);
            item.setVisible(false);
            assertFalse(item.isVisible());
            item.setVisible(true);
            assertTrue(item.isVisible());

            JViewport viewport = new JViewport();
            JPanel view = new JPanel(null);
            view.add(item);
            viewport.setView(view);
            viewport.setSize(80, 20);
            item.setSize(200, 20);
            assertEquals(80, item.getWidth());
            item.setSize(50, 20);
            assertEquals(50, item.getWidth());
        });
    }
}
