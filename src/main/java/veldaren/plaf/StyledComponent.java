package veldaren.plaf;

import feature.font.FontType;

/** A component drawn in the styled look, whose text follows a font type. */
public interface StyledComponent {

    /** The font type the component's text follows. */
    default FontType getFontType() {
        return FontType.MOSAIC;
    }
}
