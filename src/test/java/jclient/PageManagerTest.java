/*
 * Tests PageManager.blotterFor, which picks the BlotterComponent that a selection's orders go to.
 * A blotter that is the selection's source wins over the active one, and an unknown source falls
 * back to the active blotter. With no blotters, nothing is returned unless the second argument
 * asks for one to be made; that blotter shows all orders and is registered. Both tests run on the
 * Swing event thread.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.ShowOrderType;
import belvalio.WindowGroup;
import pelbetec.selection.SelectionContext;

/** The page orders made from a selection are listed on, as the session's page manager picks it. */
class PageManagerTest {

    private final PageManager pages = new ClientContext(null).getPageManager();

    @Test
    void pageTheSelectionCameFromWinsOverTheActivePage() throws Exception {
        // Blotters are Swing components, so they are built and queried on the event dispatch
        // thread.
        SwingUtilities.invokeAndWait(() -> {
            BlotterComponent active = new BlotterComponent();
            BlotterComponent source = new BlotterComponent();
            active.setActive(true);
            pages.addBlotter(active);
            pages.addBlotter(source);

            assertSame(source, pages.blotterFor(new SelectionContext(WindowGroup.GROUP_NONE, source), false));
            // A source that is not a registered blotter falls back to the active page.
            assertSame(active, pages.blotterFor(new SelectionContext(WindowGroup.GROUP_NONE, "elsewhere"), false));
        });
    }

    @Test
    void withNoPageOpenAMonitorPageOfAllOrdersIsMadeOnlyWhenAsked() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertNull(pages.blotterFor(null, false));

            BlotterComponent made = pages.blotterFor(null, true);
            assertEquals(ShowOrderType.SHOW_ALL_ORDERS, made.getShowOrderType());
            assertTrue(pages.blotters().contains(made));
            // The made blotter is registered, so the next lookup without creation finds it.
            assertSame(made, pages.blotterFor(null, false));
        });
    }
}
