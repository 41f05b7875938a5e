package feature.spreadbuilder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.font.FontType;
import feature.spreadbuilder.Flags;
import feature.spreadbuilder.OptionSpreadContent;

import veldaren.sidecar.SidecarType;

import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;

/** The last-order sidecar of a page: reused for the same spread builder, replaced for another. */
class LastOrderSpreadWindowTest {

    private final ActivatableContainer window = new ActivatableContainer(false);

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(window::dispose);
    }

    private static LastOrderSpreadWindow open(Tab tab) {
        return (LastOrderSpreadWindow) tab.find(SidecarType.LAST_ORDER).getWindow();
    }

    @Test
    void aPageShowsTheLastOrderOfOneSpreadBuilderAtATime() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Tab tab = new Tab(null) { };
            window.addTab(tab, PlacementStrategy.LAST);
            SpreadContext first = new SpreadContext(new Flags(new OptionSpreadContent()));

            LastOrderSpreadWindow.openFromTab(tab, first, FontType.GLOBAL);
            LastOrderSpreadWindow sidecar = open(tab);
            assertSame(first, sidecar.getPanel().getContext());
            assertSame(window, sidecar.getOwner());
            assertTrue(sidecar.isVisible());

            // The same builder, or no context at all, keeps the open window.
            LastOrderSpreadWindow.openFromTab(tab, new SpreadContext(first.getSpreadBuilder()), FontType.GLOBAL);
            LastOrderSpreadWindow.openFromTab(tab, null, FontType.GLOBAL);
            assertSame(sidecar, open(tab));

            // Another builder closes it and opens a new one.
            Flags other = new Flags(new OptionSpreadContent());
            assertTrue(other.getId() != first.getSpreadBuilder().getId());
            SpreadContext second = new SpreadContext(other);
            LastOrderSpreadWindow.openFromTab(tab, second, FontType.GLOBAL);
            assertFalse(sidecar.isDisplayable());
            LastOrderSpreadWindow replacement = open(tab);
            assertNotSame(sidecar, replacement);
            assertSame(second, replacement.getPanel().getContext());

            LastOrderSpreadWindow.confirmClosing(tab);
            assertFalse(replacement.isDisplayable());
            assertNull(tab.find(SidecarType.LAST_ORDER));
            assertEquals(0, tab.getSidecars().size());
        });
    }
}
