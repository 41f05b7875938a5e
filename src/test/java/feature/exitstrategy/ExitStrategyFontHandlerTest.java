/*
 * Builds an exit strategy panel, puts its tab into a container and checks that attaching carries
 * the tab's font to the panel and that a font pushed through the tab's handler replaces it.
 */
package feature.exitstrategy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;

/** An Exit Strategy tab put into a window shows its pane in the tab's font, and later font changes reach the pane. */
class ExitStrategyFontHandlerTest {

    @Test
    void attachedTabShowsItsPaneInTheTabsFontAndFollowsFontChanges() throws Exception {
        // Fonts are captured in an array because the work runs inside a lambda on the Swing thread
        // and the asserts run after it returns.
        Font[] out = new Font[2];
        Font tabFont = new Font(Font.SANS_SERIF, Font.BOLD, 17);
        Font changed = new Font(Font.MONOSPACED, Font.PLAIN, 9);
        // Components are created and changed on the event thread, and invokeAndWait blocks until
        // that work is done.
        SwingUtilities.invokeAndWait(() -> {
            ExitStrategyPanel panel = new ExitStrategyPanel(null);
            ExitStrategyTab tab = (ExitStrategyTab) panel.getWindow();
            ActivatableContainer container = new ActivatableContainer(false);
            try {
                // The font is set before attaching, so attach is what brings it to the panel.
                tab.setFont(tabFont);
                container.addTab(tab, PlacementStrategy.DEFAULT);
                tab.attach(container);
                out[0] = tab.getPanel().getFont();
                // The later change arrives through the handler, not by setting the tab font again.
                tab.getClearingHandler().applyFont(changed);
                out[1] = tab.getPanel().getFont();
            } finally {
                // Container and panel are released even if a step throws.
                container.dispose();
                panel.destroy();
            }
        });
        assertEquals(tabFont, out[0]);
        assertEquals(changed, out[1]);
    }
}
