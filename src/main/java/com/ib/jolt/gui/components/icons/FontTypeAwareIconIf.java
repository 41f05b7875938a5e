package com.ib.jolt.gui.components.icons;

import com.ib.jolt.gui.fonts.FontTypeIf;

/** A component whose icon follows the size of a font type. */
public interface FontTypeAwareIconIf {

    /** How the icon follows the font. */
    enum AdjustingMode {
        /** The icon is scaled to the height of the font. */
        ICON_SIZE,
        /** The icon keeps its own size. */
        NONE
    }

    /** Sizes the icon for the font type. */
    void updateIconSize(FontTypeIf fontType);
}
