package com.ib.jolt.gui.fonts;

import java.awt.Font;

/**
 * Creates font types registered with a font manager, so they follow its base font. The size
 * given is the difference to the base font size.
 */
public class FontTypeFactory {

    private final FontMgrIf fontManager;

    public FontTypeFactory(FontMgrIf fontManager) {
        this.fontManager = fontManager;
    }

    private FontTypeIf create(String id, int diff, int style) {
        return create(id, diff, style, 0);
    }

    private FontTypeIf create(String id, int diff, int style, int heightCorrection) {
        FontType type = new FontType(id, diff, style, heightCorrection);
        if (fontManager instanceof RiskFontManager) {
            ((RiskFontManager) fontManager).registerFontType(type);
        } else {
            type.update(fontManager);
        }
        return type;
    }

    public FontTypeIf createPlane(String id, int diff) {
        return create(id, diff, Font.PLAIN);
    }

    /** A plain font type whose row height is corrected by the given pixels. */
    public FontTypeIf createPlane(String id, int diff, int heightCorrection) {
        return create(id, diff, Font.PLAIN, heightCorrection);
    }

    public FontTypeIf createBold(String id, int diff) {
        return create(id, diff, Font.BOLD);
    }

    public FontTypeIf createItalic(String id, int diff) {
        return create(id, diff, Font.ITALIC);
    }
}
