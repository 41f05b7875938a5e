/*
 * Drives a SelectorMenu through the life of its popup on the Swing event thread. An ActionEvent
 * opens the popup under an anchor button, and work passed to runOnRelease waits while the popup is
 * open. Running a PopupShowRunnable then closes the menu, sets the anchor's pressed client
 * property to FALSE and runs that work. Other tests cover an anchor that cannot show a popup, the
 * heavyweight switch that holds off the close, MenuBuilder filling the popup from another thread,
 * ActionDispatchListener firing the secondary action once, and ConditionalFeatureCallback
 * selecting a feature only on a true answer.
 */
package feature.selector.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.selector.Feature;
import feature.selector.NodeSelector;

/** A selector button's popup: opening, closing, the work waiting for it, and what the user's answers select. */
class SelectorMenuFlowTest {

    /** A selector whose popup holds an item and a submenu; it notes on which thread it was filled. */
    private static final class Menu extends SelectorMenu {
        /**
         * Gets one entry per populate call, true when that call ran on the event dispatch thread.
         * The builder test expects exactly one entry, and it must be true.
         */
        final List<Boolean> filledOnEdt = new ArrayList<>();

        Menu() {
            super("Selector", null);
        }

        @Override
        protected void populate(JComponent popup) {
            filledOnEdt.add(SwingUtilities.isEventDispatchThread());
            // The popup gets two top-level children, an item and a submenu, so the builder test
            // can expect a component count of two.
            popup.add(new JMenuItem("One"));
            JMenu more = new JMenu("More");
            more.add(new JMenuItem("Two"));
            popup.add(more);
        }
    }

    private final List<JFrame> frames = new ArrayList<>();

    /** A button in a shown window, so a popup can be shown under it. */
    private JButton shownAnchor() {
        JButton anchor = new JButton();
        // The frame is packed and made visible because a popup is shown under its anchor. The test
        // that uses a bare button depends on that anchor not being on screen.
        JFrame frame = new JFrame();
        frame.add(anchor);
        frame.pack();
        frame.setVisible(true);
        frames.add(frame);
        return anchor;
    }

    @AfterEach
    void closeFrames() throws Exception {
        // Frames are disposed on the event dispatch thread, where the tests created them.
        SwingUtilities.invokeAndWait(() -> frames.forEach(JFrame::dispose));
    }

    private static Menu openedOn(JButton anchor, List<String> work) {
        Menu menu = new Menu();
        menu.setAnchor(anchor);
        // Opens the menu through actionPerformed, as a button click would. The work is queued only
        // afterwards, so whether it waits shows whether the popup really opened.
        menu.actionPerformed(new ActionEvent(anchor, ActionEvent.ACTION_PERFORMED, "open"));
        menu.runOnRelease(() -> work.add("queued"));
        return menu;
    }

    @Test
    void closingThePopupReleasesTheAnchorAndRunsTheQueuedWork() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JButton anchor = shownAnchor();
            List<String> work = new ArrayList<>();
            Menu menu = openedOn(anchor, work);
            assertTrue(menu.isOpen());
            // While the menu is open the anchor's selectorMenu.pressed property is TRUE, and after
            // the close it is FALSE.
            assertEquals(Boolean.TRUE, anchor.getClientProperty("selectorMenu.pressed"));
            assertEquals(List.of(), work, "work waits while the popup is open");

            // On an open menu whose anchor has no heavyweight switch, this run closes the menu:
            // the popup is hidden, the property turns FALSE and the queued work runs.
            new PopupShowRunnable(menu).run();
            assertFalse(menu.isOpen());
            assertEquals(Boolean.FALSE, anchor.getClientProperty("selectorMenu.pressed"));
            assertEquals(List.of("queued"), work);
            assertFalse(menu.getPopupComponent().isVisible());
        });
    }

    @Test
    void aPopupThatCannotBeShownLeavesTheMenuClosed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // This button is in no shown window, so the popup cannot be shown. The menu ends up
            // closed, the pressed property is never set (null, not FALSE), and the work runs at
            // once.
            JButton anchor = new JButton();
            List<String> work = new ArrayList<>();
            Menu menu = openedOn(anchor, work);
            assertFalse(menu.isOpen());
            assertNull(anchor.getClientProperty("selectorMenu.pressed"));
            assertEquals(List.of("queued"), work);
        });
    }

    @Test
    void anAnchorSwitchingToHeavyweightKeepsThePopupUntilItIsShownAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JButton anchor = shownAnchor();
            List<String> work = new ArrayList<>();
            Menu menu = openedOn(anchor, work);
            // With switch_to_heavyweight set to TRUE, the next PopupShowRunnable keeps the menu
            // open and the work still waits.
            anchor.putClientProperty("switch_to_heavyweight", Boolean.TRUE);

            new PopupShowRunnable(menu).run();
            assertTrue(menu.isOpen());
            assertEquals(List.of(), work);

            // shown again, the anchor is handled as before
            new ShowComponentRunnable(null, anchor).run();
            // After ShowComponentRunnable has run for the anchor, this PopupShowRunnable closes
            // the menu and runs the work, just as in the first test.
            new PopupShowRunnable(menu).run();
            assertFalse(menu.isOpen());
            assertEquals(List.of("queued"), work);
        });
    }

    @Test
    void buildingOffTheEventThreadFillsThePopupOnIt() throws Exception {
        Menu menu = new Menu();
        SwingUtilities.invokeAndWait(() -> menu.setAnchor(shownAnchor()));
        // MenuBuilder runs here on the test thread, not the event thread. populate still records
        // true, so the builder passes the filling over to the event thread.
        new MenuBuilder(menu).run();
        // An empty invokeAndWait returns only after the events queued before it, so the fill
        // posted by the builder has finished before the checks.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(true), menu.filledOnEdt);
        assertTrue(menu.isOpen());
        assertEquals(2, menu.getPopupComponent().getComponentCount());
    }

    @Test
    void theSecondaryActionRunsOnceAfterThePopupCloses() throws Exception {
        List<ActionEvent> secondary = new ArrayList<>();
        ActionHandler handler = new ActionHandler() {
            @Override
            public void onPrimary(ActionEvent ev) {
            }

            @Override
            public void onSecondary(ActionEvent ev) {
                secondary.add(ev);
            }
        };
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "pick");
        SwingUtilities.invokeAndWait(() -> {
            JPopupMenu popup = new JPopupMenu();
            popup.add(new JMenuItem("One"));
            popup.addPopupMenuListener(new ActionDispatchListener(popup, handler, event));
            // The popup is shown and hidden twice with the same listener, yet onSecondary receives
            // the event only once, and it is the same ActionEvent object given to the listener.
            for (int i = 0; i < 2; i++) {
                popup.setVisible(true);
                popup.setVisible(false);
            }
        });
        assertEquals(1, secondary.size());
        assertSame(event, secondary.get(0));
    }

    @Test
    void anAcceptedChoiceSelectsTheFeatureAndEveryAnswerIsPassedOn() {
        NodeSelector selector = new NodeSelector(null);
        Feature feature = new Feature("selectorMenuFlowTest.feature");
        selector.addFeature(feature);
        feature.setSelected(false);
        List<Boolean> passed = new ArrayList<>();

        // A false answer leaves the feature unselected and a true answer selects it. Both answers
        // reach the wrapped callback, in order.
        new ConditionalFeatureCallback(selector, feature, passed::add).onResult(false);
        assertFalse(feature.isSelected());
        new ConditionalFeatureCallback(selector, feature, passed::add).onResult(true);
        assertTrue(feature.isSelected());
        assertEquals(List.of(false, true), passed);
    }
}
