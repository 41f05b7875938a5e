package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.marketvalue.MarketValueFrame;

/** A tool window keeps its bounds when it is closed, and the next one of its kind opens there. */
class BaseWindowBoundsTest {

    @Test
    void nextWindowOfTheKindOpensWhereTheLastOneWasClosed() throws Exception {
        ClientContext context = new ClientContext(null);
        AtomicReference<Rectangle> reopened = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            MarketValueFrame first = new MarketValueFrame(context);
            first.setBounds(40, 60, 520, 310);
            first.destroyWindow(false);

            MarketValueFrame next = new MarketValueFrame(context);
            next.applySettings();
            reopened.set(next.getBounds());
            next.dispose();
        });

        assertEquals(new Rectangle(40, 60, 520, 310), reopened.get());
    }

    /** Leaves no stored bounds behind for other windows of the kind. */
    @AfterEach
    void forgetStoredBounds() throws Exception {
        java.util.prefs.Preferences.userRoot().node("trader/windows/MarketValue").removeNode();
    }
}
