/*
 * The test opens content through its settings provider's openContent into a new
 * ActivatableContainer, all on the event thread. From the test thread it then checks four things:
 * the first tab is a VolatilityLabWinTab bound to that window, the window is visible, and the
 * tab's settings panel sits inside the window's component tree. The window is disposed in finally
 * if it was created.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.volatilitycharttool.VolatilityChartToolContent;
import trader.tab.ActivatableContainer;

/**
 * Volatility lab content opened in a window by the session's lab tool, as the content does when
 * it is activated with the lab available.
 */
class VolatilityLabToolOpenContentTest {

    @Test
    void theLabTabIsLaidOutInTheWindowItOpensIn() throws Exception {
        VolatilityChartToolContent content = new VolatilityChartToolContent();
        content.initDefaults();
        ActivatableContainer[] window = new ActivatableContainer[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                window[0] = new ActivatableContainer();
                // The window is created and the content opened into it within one event-thread
                // task, so the window exists before openContent uses it.
                content.getSettingsProvider().openContent(window[0], content);
            });
            VolatilityLabWinTab tab = assertInstanceOf(VolatilityLabWinTab.class, window[0].getTab(0));
            assertSame(window[0], tab.getContainer(), "the tab finds the window it is shown in");
            assertTrue(window[0].isVisible(), "the window is shown once the tab is ready");
            assertTrue(SwingUtilities.isDescendingFrom(tab.getSettings2(), window[0]), "the lab panel is in the window");
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // The window is still null if the event-thread task failed before creating it.
                if (window[0] != null) window[0].dispose();
            });
        }
    }
}
