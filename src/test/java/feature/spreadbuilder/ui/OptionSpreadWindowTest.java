package feature.spreadbuilder.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.spreadbuilder.Flags;
import feature.spreadbuilder.OptionSpreadContent;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarType;

import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;

/** The option-spread sidecar of a page: opened beside its window once, and closed with it. */
class OptionSpreadWindowTest {

    private final ActivatableContainer window = new ActivatableContainer(false);

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(window::dispose);
    }

    @Test
    void aPageOpensOneOptionSpreadWindowForItsBuilderAndClosesIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Tab tab = new Tab(null) { };
            window.addTab(tab, PlacementStrategy.LAST);
            Flags builder = new Flags(new OptionSpreadContent());

            OptionSpreadWindow.openOptionSpread(tab, builder);
            SidecarHolder holder = tab.find(SidecarType.OPTION_SPREAD);
            assertNotNull(holder);
            OptionSpreadWindow sidecar = (OptionSpreadWindow) holder.getWindow();
            assertSame(builder, OptionSpreadWindow.builderOf(sidecar));
            assertSame(window, sidecar.getOwner());
            assertTrue(sidecar.isVisible());

            // Opening again keeps the open window.
            OptionSpreadWindow.openOptionSpread(tab, new Flags(new OptionSpreadContent()));
            assertSame(sidecar, tab.find(SidecarType.OPTION_SPREAD).getWindow());

            OptionSpreadWindow.closeOptionSpread(tab);
            assertFalse(sidecar.isDisplayable());
            assertNull(tab.find(SidecarType.OPTION_SPREAD));
            // Closing with none open does nothing.
            OptionSpreadWindow.closeOptionSpread(tab);
        });
    }
}
