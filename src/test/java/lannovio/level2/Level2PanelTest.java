package lannovio.level2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.configure.data_holders.layout.ColorSwatchPanel;
import jcolumn.Layout;
import jcolumn.LayoutKeys;

/** The default-colors panel of a depth layout: made by the level 2 factory, and saving back. */
class Level2PanelTest {

    private static ColorSwatchPanel swatchOf(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof ColorSwatchPanel) {
                return (ColorSwatchPanel) c;
            }
            if (c instanceof Container) {
                ColorSwatchPanel found = swatchOf((Container) c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void thePanelSavesAndRestoresThePendingOrderColors() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Level2Layout layout = new Level2Layout("depth");
            layout.setLayoutType(LayoutKeys.SECONDARY_DEPTH);
            layout.ensureDefaults();
            Level2Panel panel = (Level2Panel) Level2LayoutFactory.getInstance().createPanel(layout, true, false);
            ColorSwatchPanel swatch = swatchOf(panel);
            assertEquals(Color.BLACK, swatch.getForegroundColor());
            assertEquals(Color.WHITE, swatch.getBackgroundColor());

            swatch.setBackgroundColor(Color.YELLOW);
            panel.onOK();
            assertEquals(Color.BLACK, layout.getFgPendingOrder());
            assertEquals(Color.YELLOW, layout.getBgPendingOrder());

            layout.setFgPendingOrder(Color.BLUE);
            panel.refresh();
            assertEquals(Color.BLUE, swatch.getForegroundColor());
        });
    }

    @Test
    void onlyDepthLayoutsGetAPanel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertNull(Level2LayoutFactory.getInstance().createPanel(new Layout("plain"), true, false));
            assertInstanceOf(Level2Panel.class, Level2LayoutFactory.getInstance().createPanel(new Level2Layout("d"), true, false));
        });
    }
}
