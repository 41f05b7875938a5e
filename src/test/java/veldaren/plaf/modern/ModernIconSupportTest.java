/*
 * Checks that ModernIconSupport scales insets and icon sizes with a 24 pt font and uses
 * FontType.MOSAIC's font when given null.
 */
package veldaren.plaf.modern;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;

/** Panel insets and icon sizes grow with the font they are drawn with. */
class ModernIconSupportTest {

    private static final Font DOUBLE = new Font(Font.DIALOG, Font.PLAIN, 24);

    @Test
    void insetsAndIconsScaleWithTheFont() {
        // The InsetSize and its size() number must scale to the same 16 px.
        assertEquals(16, ModernIconSupport.scaleInset(DOUBLE, InsetSize.M));
        assertEquals(16, ModernIconSupport.scaleInset(DOUBLE, InsetSize.M.size()));
        // A factor of 1.5 at 24 pt gives 24 × 1.5 = 36 px, while a tiny factor is held at one
        // pixel.
        assertEquals(36, ModernIconSupport.getIconSize(DOUBLE, 1.5));
        assertEquals(1, ModernIconSupport.getIconSize(DOUBLE, 0.001), "never below one pixel");
    }

    @Test
    void aMissingFontFallsBackToTheMosaicFont() {
        Font mosaic = FontType.MOSAIC.font();
        assertEquals(ModernIconSupport.scaleInset(mosaic, InsetSize.XL), ModernIconSupport.scaleInset(null, InsetSize.XL));
        assertEquals(ModernIconSupport.getIconSize(mosaic, 1.2), ModernIconSupport.getIconSize(null, 1.2));
    }
}
