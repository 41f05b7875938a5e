/*
 * Builds an AltaTecPanel over a stub host that supplies only the content, takes the panel's chart
 * source as the ColorChoiceModel, and reads series colors under the SINGLE, AUTOMATIC and DETAILED
 * modes. The mode actually in effect also depends on the content's filled flag and on how many
 * charts the panel's chain key settings have selected. Highlight partitions arrive as an event
 * carrying primary and secondary counts. The panel is destroyed after each test.
 */
package altatec.chart;

import static org.junit.jupiter.api.Assertions.*;
import java.awt.Color;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import feature.volatilitylab.base.*;
import feature.volatilitylab.ui.ColorGradient;
import ia.altatec.*;
import ia.altatec.model.AltaTecPanel;
import ia.altatec.view.AltaTecWindow;
import ia.altatec.view.ViewPanel;

/** The curve coloring job of the option volatility view: each series' color by the color mode, selection and highlight partitions. */
class ColorChoiceModelTest {
    private final AltaTecContent content = new AltaTecContent();
    /**
     * Only getOrMakeContent returns something. Every other host method returns null.
     */
    private final AltaTecPanel panel = new AltaTecPanel(new AltaTecHost() {
        public AltaTecWindow getWindow() { return null; }
        public AltaTecContent getOrMakeContent() { return content; }
        public AltaTecConfig getSelectionDefaults() { return null; }
        public AltaTecConfig getSettings() { return null; }
        public ViewPanel getMainPanel() { return null; }
    });
    private final ColorChoiceModel colors = panel.getChartSource();
    private final Color[] palette = ChartPalette.colors();
    /**
     * Only b has its last constructor flag set, and in DETAILED mode b receives palette[0] ahead
     * of a.
     */
    private final ChartSeries a = new ChartSeries(null, "20270115", false, false), b = new ChartSeries(null, "20270219", false, true),
            c = new ChartSeries(null, "20270319", false, false);

    @AfterEach
    void tearDown() { panel.destroy(); }

    @Test
    void eachModeColorsTheSeriesItsOwnWay() {
        colors.setColorMode(ColorMode.SINGLE);
        colors.setBaseColor(Color.ORANGE);
        assertEquals(Color.ORANGE, colors.colorOf(a));
        colors.setColorMode(ColorMode.AUTOMATIC);
        assertEquals(palette[0], colors.colorOf(a));
        colors.setColorMode(ColorMode.DETAILED);
        colors.assignColors(List.of(a, b), List.of(c)); // the preferred series is colored first
        // b takes palette[0], a takes palette[1], and c, from the second list, takes palette[2].
        assertEquals(List.of(palette[1], palette[0], palette[2]), List.of(colors.colorOf(a), colors.colorOf(b), colors.colorOf(c)));
        // A series that was never passed to assignColors comes back black.
        assertEquals(Color.BLACK, colors.colorOf(new ChartSeries(null, "20991231", false, false)), "unassigned");
    }

    @Test
    void filledChartsWithOtherThanOneSelectedSeriesFallBackToAutomatic() {
        colors.setColorMode(ColorMode.SINGLE);
        content.setFilled(true);
        // A filled chart with no series selected uses AUTOMATIC, even though SINGLE was set.
        assertEquals(ColorMode.AUTOMATIC, colors.currentColorMode());
        assertEquals(palette[0], colors.colorOf(a));
        panel.getChainKeysSettings().selectCharts(List.of(a));
        // With exactly one series selected, SINGLE applies again. With two selected, the mode
        // falls back to AUTOMATIC.
        assertEquals(ColorMode.SINGLE, colors.currentColorMode());
        panel.getChainKeysSettings().selectCharts(List.of(a, b));
        assertEquals(ColorMode.AUTOMATIC, colors.currentColorMode());
        content.setFilled(false);
        assertEquals(Color.WHITE, colors.highlightColorOf(a), "unfilled highlights are white");
    }

    @Test
    void highlightPartitionsShadeAndBlendTheSeriesColor() {
        colors.setColorMode(ColorMode.SINGLE);
        colors.setBaseColor(Color.BLUE);
        // The event carries 3 primary and 2 secondary partitions. Index 2 is primary and shades as
        // 2 of 3. Index 4 is secondary, 4 - 3 = 1, and shades as 1 of 2.
        colors.onEvent(new ModelAgentPair(panel, new BotAction() {
            public int primaryCount() { return 3; }
            public int secondaryCount() { return 2; }
        }));
        assertEquals(ColorGradient.shade(Color.BLUE, 2, 3), colors.colorOfIndexed(a, 2));
        Color blended = colors.colorOfIndexed(a, 4); // secondary: shaded, then translucent
        // Only the low 24 RGB bits are compared, since the blended color differs in alpha.
        assertEquals(ColorGradient.shade(Color.BLUE, 1, 2).getRGB() & 0xFFFFFF, blended.getRGB() & 0xFFFFFF);
        assertTrue(blended.getAlpha() < 255);
        // destroy drops the partitions, so index 2 gets the plain base color again.
        colors.destroy();
        assertEquals(Color.BLUE, colors.colorOfIndexed(a, 2), "back to the default partitions");
    }
}
