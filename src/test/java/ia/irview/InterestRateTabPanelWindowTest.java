/*
 * Tests that an interest rate tab added to an ActivatableContainer records that window, makes it
 * visible and places the currency row as its content. It also checks that closing the window
 * destroys it. The tab is built and added on the event thread, and the finally block disposes the
 * window even when an assertion fails.
 */
package ia.irview;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ia.irview.view.CurrencyComboBox;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;

/**
 * The interest rate tab placed in a window the way the window launcher places its tabs: once
 * ready it shows itself in the window it was given.
 */
class InterestRateTabPanelWindowTest {

    /**
     * Depth-first search of the component tree for any CurrencyComboBox.
     */
    private static boolean holdsCombo(Component c) {
        if (c instanceof CurrencyComboBox) {
            return true;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                if (holdsCombo(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void theTabShowsItsRowInTheWindowItIsAddedTo() throws Exception {
        ActivatableContainer[] window = new ActivatableContainer[1];
        InterestRateTabPanel[] tab = new InterestRateTabPanel[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                tab[0] = new InterestRateTabContent(null).getTabPanel();
                window[0] = new ActivatableContainer();
                window[0].addTab(tab[0], PlacementStrategy.DEFAULT);
            });
            // Checked after invokeAndWait returns, once the add has fully run on the event thread.
            assertSame(window[0], tab[0].getActiveTabable(), "the tab knows the window it was added to");
            assertTrue(window[0].isVisible());
            assertTrue(holdsCombo(window[0].getContent()), "the currency row is the window's content");
            // close runs on the event thread; destroyed must be true afterwards.
            SwingUtilities.invokeAndWait(() -> window[0].close());
            assertTrue(window[0].destroyed(), "the window closes with its tab");
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // The window may be null if construction failed before it was assigned.
                if (window[0] != null) window[0].dispose();
            });
        }
    }
}
