/*
 * Tests the per-window state of WintabGridController. A window's getController and
 * WintabGridController.of(window) give the same controller, and each window has its own. A new
 * controller starts enabled with view mode FULL. Change listeners hear only changes that alter a
 * value, and a null view mode is ignored.
 */
package veldaren.wintab.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;

import belvalio.AbstractContent;
import jclient.ApplicationMode;
import pelbetec.selection.HotkeySelection;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import veldaren.wintab.WintabWindow;

/** The per-window grid state a window's controller keeps. */
class WintabGridTest {

    /** A window with nothing but its grid controller. */
    private static WintabWindow window() {
        // Every method of the anonymous window returns null, except the application mode, which is
        // TRADING. getController is not overridden here.
        return new WintabWindow() {
            public AbstractContent getOrMakeContent() { return null; }
            public TraderConfig getTraderConfig() { return null; }
            public ApplicationMode getApplicationMode() { return ApplicationMode.TRADING; }
            public HotkeySelection getSelectionProvider() { return null; }
            public HotkeyHandler2 getHotkeyHandler() { return null; }
            public TransferHandler getTransferHandler() { return null; }
        };
    }

    @Test
    void eachWindowKeepsItsOwnGridStateAndListenersHearOnlyRealChanges() {
        WintabWindow first = window(), second = window();
        WintabGridController controller = first.getController();
        // The static lookup returns the same controller the window gives.
        assertSame(controller, WintabGridController.of(first));
        AtomicInteger changes = new AtomicInteger();
        controller.addChangeListener(e -> changes.incrementAndGet());

        // set through the window's controller, as a tab sets its window's view
        first.getController().setEnabled(false);
        // Setting the same value again fires no change.
        first.getController().setEnabled(false);
        first.getController().setViewMode(WintabViewMode.COMPACT);
        // A null view mode is ignored: the mode stays COMPACT and nothing fires. That leaves two
        // changes, from the first setEnabled(false) and from COMPACT.
        first.getController().setViewMode(null);
        assertFalse(controller.isEnabled());
        assertEquals(WintabViewMode.COMPACT, controller.getViewMode());
        assertEquals(2, changes.get(), "only real changes are told");
        // The second window was never touched, so it keeps the defaults: enabled and FULL.
        assertTrue(second.getController().isEnabled());
        assertEquals(WintabViewMode.FULL, second.getController().getViewMode());
    }
}
