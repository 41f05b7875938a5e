package trader.common;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import veldaren.plaf.modern.ModernSpacingSystem;

/**
 * Borders used around panels: none at all, or padding that grows with the font.
 */
public final class Borders {

    private Borders() {
    }

    /** A border of no width. */
    public static Border emptyBorder() {
        return BorderFactory.createEmptyBorder();
    }

    /** Padding on all sides, the medium inset scaled to the font. */
    public static Border forFont(Font font) {
        return ModernSpacingSystem.InsetType.INSET.getInset(font, ModernSpacingSystem.InsetSize.M);
    }
}
