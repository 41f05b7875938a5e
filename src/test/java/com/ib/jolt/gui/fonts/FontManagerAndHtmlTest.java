/*
 * Builds a font manager from a 12 point base font with limits of 8 and 24 and a gap of 4, and
 * checks what follows from changing that font. A new base font is expected to resize the font
 * types made by its factory and recompute the html tooltip size and head. It should also notify
 * the font change listeners just once. The static HtmlTools helpers are checked for adding or
 * replacing a font size style head and for scaling a table width.
 */
package com.ib.jolt.gui.fonts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The shared font manager: a new base font resizes the registered font types, the html tooltip size and tells listeners. */
class FontManagerAndHtmlTest {

    private final RiskFontManager mgr = new RiskFontManager(new FontMgrIf.InitParams(new Font(Font.DIALOG, Font.PLAIN, 12), 8, 24, 4));

    @Test
    void aNewBaseFontResizesTypesAndTooltipsAndTellsListenersOnce() throws Exception {
        // Created before the font change, so the test can see the same type resized afterwards.
        FontTypeIf title = mgr.createFontFactory().createBold("title", 0);
        List<Integer> heard = new ArrayList<>();
        FontChangeListenerIf listener = m -> heard.add(m.getFontSize());
        mgr.addFontChangeListener(listener);
        assertEquals(16, title.getFont().getSize()); // base 12 plus the gap of 4
        assertEquals(Font.BOLD, title.getFont().getStyle());

        mgr.onFontChanged(new Font(Font.DIALOG, Font.PLAIN, 16));
        mgr.onFontChanged(new Font(Font.DIALOG, Font.PLAIN, 16)); // same font: nothing to do
        // An empty task queued behind any pending listener notification; once it has run, so has
        // the notification.
        SwingUtilities.invokeAndWait(() -> { });
        // A single entry: the second, identical font notified no one.
        assertEquals(List.of(16), heard);
        assertEquals(11, mgr.getHtmlFontSize()); // 3 + 16 / 2
        assertEquals("<html>" + HtmlTools.getHeadWithFontSize(11) + "<body>", mgr.getToolTipHead());
        // The new base of 16 plus the gap of 4.
        assertEquals(20, title.getFont().getSize());
        // Each part is expected to lose its own html tags, null and blank parts are dropped, and
        // the rest are joined with <hr> inside the manager's head; when nothing is left, the
        // result is null.
        assertEquals("<html><head><style> body {font-size: 11px;} </style></head><body>a<hr>b</body></html>",
                mgr.getFontTools().composeToolTip(Arrays.asList("<html>a</html>", null, " ", "b")));
        assertNull(mgr.getFontTools().composeToolTip(List.of("<html></html>")));
    }

    @Test
    void derivedSizesStayWithinTheLimits() {
        Font big = new Font(Font.DIALOG, Font.PLAIN, 30);
        assertEquals(24f, mgr.deriveFont(big, 0, Font.PLAIN).getSize2D()); // 30 + 4 capped at 24
        // With 2 as the second argument the size is expected to scale: 12 plus the gap gives 16,
        // times 1 + 2 / REFERENCE_FONT_SIZE.
        float scaled = (float) (16 * (1 + 2.0 / FontTools.REFERENCE_FONT_SIZE));
        assertEquals(scaled, mgr.deriveFont(new Font(Font.DIALOG, Font.PLAIN, 12), 2, Font.PLAIN).getSize2D(), 1e-4);
        assertEquals(8f, mgr.deriveFont(big, -FontTools.REFERENCE_FONT_SIZE, Font.ITALIC).getSize2D()); // raised to the minimum
    }

    @Test
    void wrappingTextWithAFontSizeAddsOrReplacesTheStyleHead() {
        // Plain text gets the head and body wrapped around it. An existing size style is replaced
        // and an uppercase <HTML> start is accepted. A body without a head gets the head put in
        // front, a head without a style is left as it is, and null gives an empty string.
        String head = HtmlTools.getHeadWithFontSize(9);
        assertEquals("<html>" + head + "<body>Bid</body></html>", HtmlTools.wrapWithHtmlFontSize("Bid", 9));
        assertEquals("<html><head><style> body {font-size: 9px;} </style></head><body>x</body></html>",
                HtmlTools.wrapWithHtmlFontSize("<html><head><style> body {font-size: 14px;} </style></head><body>x</body></html>", 9));
        assertEquals("<html>" + head + "<body>x</html>", HtmlTools.wrapWithHtmlFontSize("<HTML>x</html>", 9));
        assertEquals("<html>" + head + "<body>x</body></html>", HtmlTools.wrapWithHtmlFontSize("<html><body>x</body></html>", 9));
        assertEquals("<html><head></head>x</html>", HtmlTools.wrapWithHtmlFontSize("<html><head></head>x</html>", 9));
        assertEquals("", HtmlTools.wrapWithHtmlFontSize(null, 9));
    }

    @Test
    void htmlWidthGrowsWithTheFontRatioWithinTheAllowedCoefficients() {
        // The expected width grows with the third argument up to the cap noted below, and 0 leaves
        // the given 400 unchanged.
        assertEquals(600, HtmlTools.calulateHtmlWidth(0.5, 400, 2));
        assertEquals(800, HtmlTools.calulateHtmlWidth(0.5, 400, 9)); // coefficient capped at 3
        assertEquals(400, HtmlTools.calulateHtmlWidth(0.5, 400, 0));
        // The existing width of 120 is expected to be replaced by the computed 600.
        assertEquals("<table width='600'>", HtmlTools.updateHtmlWidth("<table width='120'>", 0.5, 400, 2));
    }
}
