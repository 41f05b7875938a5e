/*
 * Checks the quote details layout's sizes, gaps and fonts at several quote details font sizes.
 * Each test changes the font size in the shared FontRegistry, so its font type map is kept before
 * each test and set back after it, keeping the change away from other tests. The layout is asked
 * again after each size change.
 */
package feature.quotedetails.graphical;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.font.FontTypeMap;

/** Sizes, gaps and fonts of the graphical quote details, given for a 14 pt font and scaled to the quote details font. */
class QuoteDetailsLayoutTest {

    private FontTypeMap saved;
    private final QuoteDetailsLayout layout = new QuoteDetailsLayout(FontType.QUOTE_DETAILS);

    @BeforeEach
    void keepSizes() {
        saved = FontRegistry.getInstance().getFontTypeMap();
    }

    @AfterEach
    void restoreSizes() {
        FontRegistry.getInstance().setFontTypeMap(saved);
    }

    private static void fontSize(int size) {
        FontRegistry.getInstance().setFontSize(FontType.QUOTE_DETAILS, size);
    }

    @Test
    void atFourteenPointsTheLogicalSizesAreUsedAsTheyAre() {
        fontSize(14);
        // At 14 pt the inner width 323 is 355 less 16 on each side, and the content width 161 is
        // half of 323 with the .5 dropped.
        assertEquals(new Dimension(355, 300), layout.getMainSize());
        assertEquals(323, layout.getInnerWidth(), "main width less large padding on both sides");
        assertEquals(new Dimension(161, 40), layout.getContentSize(), "half the inner width; two tiny lines and two small gaps");
        assertEquals(56, layout.getCenterOffset());
        assertEquals(new Dimension(120, 90), layout.getHalfTileSize());
        assertEquals(25, layout.getScaledSmallIconSize());
    }

    @Test
    void sizesAndGapsFollowTheCurrentFontAndAreTruncated() {
        fontSize(16);
        // At 16 pt sizes are scaled by 16/14 and truncated: 355 becomes 405.71, giving 405, and
        // the large gap gives 18.
        assertEquals(new Dimension(405, 171), layout.getCompactSize());
        assertEquals(18, layout.getLargeSpacing().getScaledGap());
        // 405 - 36 gives an inner width of 369.
        assertEquals(405 - 2 * 18, layout.getInnerWidth());
        assertEquals(new Dimension(137, 103), layout.getHalfTileSize(), "the half height is rounded up");
        assertEquals(new Insets(4, 0, 4, 0), layout.getSmallSpacing().createVerticalBorder().getBorderInsets(new JPanel()));
        fontSize(7);
        // 355 × 7/14 is 177.5, truncated to 177.
        assertEquals(177, layout.getMainSize().width, "followed again on each call");
    }

    @Test
    void namedFontsAreScaledFromTheBaseFont() {
        fontSize(14);
        assertEquals(24, layout.getLargeFont().getSize());
        assertEquals(16, layout.getMediumFont().getSize());
        assertEquals(13, layout.getSmallFont().getSize());
        assertEquals(12, layout.getTinyFont().getSize());
        assertEquals(10, layout.getMicroFont().getSize());
        assertEquals(14, layout.getBaseFont().getSize());
        // The header font is bold at the medium size, 16 at 14 pt.
        Font header = layout.getHeaderFont();
        assertTrue(header.isBold());
        assertEquals(16, header.getSize());
        assertEquals(31, layout.getLargeLineHeight());
        assertEquals(18, layout.getBaseLineHeight());
        assertEquals(13, layout.getMicroLineHeight());
    }
}
