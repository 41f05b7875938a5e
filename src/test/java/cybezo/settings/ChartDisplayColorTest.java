/*
 * Covers the chart color types in the settings: hex text for a Color, and whether setting or
 * copying a screen or print color reports a change. It also looks up HotButtonStatus by its tag
 * text.
 */
package cybezo.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.text.html.StyleSheet;

import org.junit.jupiter.api.Test;

/** Chart colors: hex text for the tooltip HTML, change reporting when a color is set or copied, and the hot-button setting read back by its tag. */
class ChartDisplayColorTest {

    @Test
    void hexTextIsTwoDigitsPerComponentAndReadsBackInHtml() {
        // Each channel is written as two lower-case hex digits: 255 gives ff, 0 gives 00 and 10
        // gives 0a.
        assertEquals("ff000a", ChartDisplayColor.toHex(new Color(255, 0, 10)));
        assertEquals("000000", ChartDisplayColor.toHex(new Color(0, 0, 0, 0)), "alpha is left out");
        assertEquals("ffffff", ChartColorMgr.defaultDisplayColor.getHexString());
        AdjustableChartColor c = new AdjustableChartColor(new Color(18, 52, 86), Color.BLACK);
        // 18, 52 and 86 are hex 12, 34 and 56; Swing's StyleSheet parses the text with '#' in
        // front back to the same Color.
        assertEquals(new Color(18, 52, 86), new StyleSheet().stringToColor("#" + c.getHexString()));
    }

    @Test
    void settingAColorReportsWhetherAnythingChanged() {
        AdjustableChartColor c = new AdjustableChartColor(Color.RED, Color.BLUE);
        // Setting the color it already has reports no change.
        assertFalse(c.setScreenColor(Color.RED));
        assertTrue(c.setScreenColor(new Color(255, 0, 0, 128)), "alpha alone is a change");
        assertEquals(128, c.getScreenColor().getAlpha());
        // setColor sets both screen and print colors, and reports a change when either of them
        // changes.
        assertTrue(c.setColor(Color.BLUE), "screen changed, print did not");
        assertFalse(c.setColor(Color.BLUE));
        assertEquals(Color.BLUE, c.getPrintColor());
    }

    @Test
    void copyFromTakesBothColorsAndCopyKeepsNameAndAdjustment() {
        AdjustableChartColor target = new AdjustableChartColor(Color.RED, Color.RED);
        // CHART_BACKGROUND is black on screen and white in print, so both colors of the target
        // change.
        assertTrue(target.copyFrom(ConstantChartColor.CHART_BACKGROUND));
        assertEquals(Color.BLACK, target.getScreenColor());
        assertEquals(Color.WHITE, target.getPrintColor());
        assertFalse(target.copyFrom(ConstantChartColor.CHART_BACKGROUND));
        target.setName("x");
        AdjustableChartColor copy = target.copy();
        // The copy keeps the name set just before.
        assertEquals(target.colorName, copy.colorName);
        copy.setColor(Color.GREEN);
        assertEquals(Color.BLACK, target.getScreenColor(), "the copy is independent");
    }

    @Test
    void hotButtonStatusIsFoundByTagAndDefaultsToToolbar() {
        assertSame(HotButtonStatus.IN_CHART_FRAME, HotButtonStatus.find(HotButtonStatus.IN_CHART_FRAME.tag()));
        assertSame(HotButtonStatus.HIDDEN, HotButtonStatus.find("Hidden"));
        // The lookup is case-sensitive: 'hidden' matches no tag, and it and null both fall back to
        // TOOLBAR.
        assertSame(HotButtonStatus.TOOLBAR, HotButtonStatus.find("hidden"));
        assertSame(HotButtonStatus.TOOLBAR, HotButtonStatus.find(null));
    }
}
