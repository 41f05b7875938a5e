/*
 * Tests two font helpers. The per-type map stores a type's font data only while it differs from
 * that type's default, dropping the entry once size and lock match again. The support helper
 * derives plain, italic, bold and sized fonts from the base size without a live session, scaled by
 * the layout factor and, when scaling is switched on, padded by four points.
 */
package feature.font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;
import twslaunch.LayoutMode;

/** Window font sizes: the per-type size map keeping only changes from the defaults, and the fonts derived without a session. */
class FontSizesTest {

    @Test
    void sizeMapKeepsOnlyChangesFromTheDefault() {
        FontTypeMap map = new FontTypeMap();
        map.setFontSize(FontType.BLOTTER, 15);
        assertEquals(15, map.getFontData(FontType.BLOTTER).getFontSize());
        // Changing only the size keeps the default's lock state, which for this type is locked.
        assertTrue(map.getFontData(FontType.BLOTTER).isLocked(), "lock kept");
        // Setting the base size again makes the entry equal to the default, so the map drops it.
        map.setFontSize(FontType.BLOTTER, FontRegistry.BASE_SIZE);
        assertTrue(map.isEmpty(), "back to default: entry dropped");
        // The type's own default data is unchanged, so the map keeps its changes apart from it.
        assertEquals(FontRegistry.BASE_SIZE, FontType.BLOTTER.getDefaultFontData().getFontSize(), "default untouched");
    }

    @Test
    void lockChangeStoredUntilItMatchesTheDefault() {
        FontTypeMap map = new FontTypeMap();
        // Unlocking differs from the chart default, so an entry is stored; locking again removes
        // it.
        map.setLocked(FontType.CHART, false);
        assertFalse(map.getFontData(FontType.CHART).isLocked());
        map.setLocked(FontType.CHART, true);
        assertTrue(map.isEmpty());
    }

    @Test
    void normalFontsArePlainSoBoldStandsOut() {
        FontSupport support = FontSupport.forType(FontType.ALERTS);
        // The scaled and italic fonts must not be bold, or the bold font would not stand out from
        // them.
        assertFalse(support.getScaledFont().isBold());
        assertFalse(support.getItalicFont().isBold());
        assertTrue(support.getBoldFont().isBold());
    }

    /**
     * Rounds size times layout factor the same way the expected sizes need, so checks follow the
     * current layout mode; for example 12 at a factor of 1.25 gives 15.
     */
    private static int scaled(int size) { return Math.round(size * LayoutMode.factor()); }

    @Test
    void withoutSessionFontsUseBaseSizePlusScalePadding() {
        FontSupport support = FontSupport.forType(FontType.ALERTS);
        // With no session, a plain component maps to the same helper instance as the global type.
        assertSame(FontSupport.forType(FontType.GLOBAL), FontSupport.forComponent(new JLabel()));
        try {
            int base = scaled(FontRegistry.BASE_SIZE);
            assertEquals(base, support.getScaledFont().getSize());
            // The sized font is one point larger than the scaled one.
            assertEquals(base + 1, support.getSizedFont().getSize());
                // Scaling is a static switch shared by all helpers, so it is turned off again in
                // finally.
                FontSupport.setScaleEnabled(true);
            assertEquals(scaled(FontRegistry.BASE_SIZE + 4), support.getScaledFont().getSize());
            Font small = new Font(Font.DIALOG, Font.PLAIN, 11);
            // withSize ignores the given font's size of 11 and uses the helper's scaled size.
            assertEquals(scaled(FontRegistry.BASE_SIZE + 4), support.withSize(small).getSize());
        } finally {
            FontSupport.setScaleEnabled(false);
        }
    }
}
